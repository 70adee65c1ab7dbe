package com.obtara.common.sdk.picturealbum.imagepicker.utils;

import android.app.Activity;

import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;

/**
 * The picker's status bar colour, base folder and click checks.
 */
public class ClickUtils extends SystemUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBarColor2(activity, color);
    }

    /** The folder under which the picker keeps photos it takes and crops it makes. */
    public static String getBasePath() {
        return getExternalStoragePath() + "/Pictures/imagepicker";
    }

    public static boolean isSdcardAvailable() {
        return isExternalStorageMounted();
    }

    /** Taps on an image that can't be picked do nothing. */
    public static boolean isClickBlocked(ImageBean image) {
        return StatusBarUtils2.isImageInvalid(image);
    }

    public static boolean shouldIgnoreClick(ImageBean image) {
        return StatusBarUtils2.isImageInvalid(image);
    }
}
