/*
 * Returns app storage directories by asking the context from ArmsUtils for its private files
 * directory and its external cache directory.
 */
package com.obtara.common.sdk.utils.storage;

import com.jess.arms.utils.ArmsUtils;

import java.io.File;

/**
 * App dirs.
 */

public class AppDirs {

    /** 内部存储目录 data/data/包名/files */
    public static File getInternalFilesDir() {
        return ArmsUtils.getContext().getFilesDir();
    }

    /**
     * 根据系统api获取外部缓存目录
     */
    public static File getExternalCacheDir2() {
        // Android returns null here when shared storage is unavailable, so callers must check
        // before use.
        return ArmsUtils.getContext().getExternalCacheDir();
    }

}
