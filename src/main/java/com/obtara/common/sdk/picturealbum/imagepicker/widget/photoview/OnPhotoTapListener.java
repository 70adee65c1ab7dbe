/*
 * Declares a single callback that receives an ImageView plus an x and y coordinate.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
