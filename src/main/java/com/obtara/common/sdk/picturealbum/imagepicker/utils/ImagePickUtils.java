/*
 * Gives the picker screens static calls that forward to CameraUtils and SystemUtils under other
 * names.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.utils;

import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;

/**
 * CameraUtils' capture helpers under the names the picker screens call.
 */
public class ImagePickUtils extends CameraUtils {

    public static ImageBean getImageBean(String path) {
        return getImageBeanByPath(path);
    }

    public static boolean isCameraAvailable() {
        return hasCamera();
    }

    public static boolean isSdcardAvailable() {
        return SystemUtils.isExternalStorageMounted();
    }
}
