/*
 * Declares a single callback carrying horizontal and vertical drag distances.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget.photoview;

public interface OnViewDragListener {

    void onViewDrag(float dx, float dy);
}
