/*
 * Declares a single callback carrying a scale factor and the focus point it applies around.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget.photoview;

public interface OnScaleChangeListener {


    void onScaleChange(float scaleFactor, float focusX, float focusY);

}
