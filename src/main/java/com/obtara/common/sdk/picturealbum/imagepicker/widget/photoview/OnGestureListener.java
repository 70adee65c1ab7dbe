/*
 * Declares the three callbacks TouchGestureDetector drives: pixel drag deltas, a fling with its
 * start point and velocity, and scale steps.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget.photoview;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
