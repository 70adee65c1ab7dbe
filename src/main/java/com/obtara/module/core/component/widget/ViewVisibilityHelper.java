/*
 * Sets a view's visibility only when the view is not null, and otherwise does nothing.
 */
package com.obtara.module.core.component.widget;

import android.view.View;

public class ViewVisibilityHelper {
    public static void setVisibilityIfPresent(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
