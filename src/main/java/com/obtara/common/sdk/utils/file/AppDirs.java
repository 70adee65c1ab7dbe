/*
 * Returns app directories from the context supplied by ArmsUtils: the internal files directory and
 * the external cache directory.
 */
package com.obtara.common.sdk.utils.file;

import com.jess.arms.utils.ArmsUtils;

import java.io.File;

public class AppDirs {

    //内部存储空间的files目录
    public static File getFilesDirectory() {
        return ArmsUtils.getContext().getFilesDir();
    }

    public static File getExternalCacheDirectory() {
        return ArmsUtils.getContext().getExternalCacheDir();
    }
}
