/*
 * Declares a single callback that receives a View and an x and y coordinate.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget.photoview;

import android.view.View;

public interface OnViewTapListener {

    void onViewTap(View view, float x, float y);
}
