/*
 * Declares a single callback that receives a RectF each time an implementer's caller reports a
 * change.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

    void onMatrixChanged(RectF rect);
}
