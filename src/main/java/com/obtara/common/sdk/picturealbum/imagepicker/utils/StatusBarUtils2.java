package com.obtara.common.sdk.picturealbum.imagepicker.utils;

import android.text.TextUtils;

import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;

import java.io.File;

/**
 * SystemUtils plus the storage, camera and image checks the picker cells and screens call.
 */
public class StatusBarUtils2 extends SystemUtils {

    public static boolean isSdcardAvailable() {
        return isExternalStorageMounted();
    }

    public static boolean hasSdcard() {
        return isExternalStorageMounted();
    }

    public static boolean isCameraAvailable() {
        return CameraUtils.hasCamera();
    }

    /** An image that can't be picked: no path, or its file is gone or empty. */
    public static boolean isImageInvalid(ImageBean image) {
        if (image == null || TextUtils.isEmpty(image.getImagePath())) {
            return true;
        }
        File file = new File(image.getImagePath());
        return !file.isFile() || file.length() == 0;
    }

    public static boolean shouldBlockClick(ImageBean image) {
        return isImageInvalid(image);
    }
}
