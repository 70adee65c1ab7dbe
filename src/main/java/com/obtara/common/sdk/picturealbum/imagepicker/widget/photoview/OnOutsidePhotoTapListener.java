/*
 * Declares a single callback that is handed the ImageView an event concerns.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

    void onOutsidePhotoTap(ImageView imageView);
}
