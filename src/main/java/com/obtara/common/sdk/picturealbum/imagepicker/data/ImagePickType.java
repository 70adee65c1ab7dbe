/*
 * Lists the three picker modes: camera only, one image, or several images.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.data;

public enum ImagePickType {

    ONLY_CAMERA,

    SINGLE,

    MULTI
}
