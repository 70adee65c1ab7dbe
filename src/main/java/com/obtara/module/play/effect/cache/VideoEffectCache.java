/*
 * Checks that the video effect directory holds at least one non-empty .png file and at least one
 * non-empty subdirectory. refresh clears the directory and reinstalls "videoEffect" only when that
 * check fails.
 */
package com.obtara.module.play.effect.cache;

import com.jess.arms.utils.ArmsUtils;
import com.utils.ResourceInstaller;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;

/**
 * 视频特效素材缓存
 */
public class VideoEffectCache {

    public static boolean isReady() {
        File[] files = StoragePaths.getVideoEffectDir().listFiles();
        if (CommonUtils.isEmptyArray(files)) {
            return false;
        }
        // Two entries is the smallest listing that can hold one .png and one subdirectory.
        if (files.length < 2) {
            return false;
        }
        int pngCount = 0;
        int dirCount = 0;
        // Each entry is tested for both conditions in the same pass, so one loop fills both
        // counters. A single .png beside an empty folder still fails on dirCount.
        for (File file : files) {
            if (file.getName().endsWith(".png") && file.length() > 0) {
                pngCount++;
            }
            if (file.isDirectory() && !CommonUtils.isEmptyArray(file.listFiles())) {
                dirCount++;
            }
        }
        if (pngCount < 1) {
            return false;
        }
        if (dirCount < 1) {
            return false;
        }

        return true;
    }

    public static void clearDir() {
        FileHelper.deleteFile(StoragePaths.getVideoEffectDir());
    }

    /**
     * 校验素材包完整性
     */
    public static void refresh() {
        if (!isReady()) {
            clearDir();
            ResourceInstaller.install(ArmsUtils.getContext(), "videoEffect",
                    StoragePaths.getVideoEffectDir().getAbsolutePath());
        }
    }
}
