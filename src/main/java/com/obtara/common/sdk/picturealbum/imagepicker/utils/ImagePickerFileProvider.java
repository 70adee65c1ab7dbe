package com.obtara.common.sdk.picturealbum.imagepicker.utils;

import android.content.Context;

import androidx.core.content.FileProvider;

/**
 * Shares the picker's photo files with the camera app (declared in the manifest with
 * res/xml/imagepicker_file_paths).
 */
public class ImagePickerFileProvider extends FileProvider {

    public static String getAuthorities(Context context) {
        return context.getPackageName() + ".imagepicker.fileprovider";
    }
}
