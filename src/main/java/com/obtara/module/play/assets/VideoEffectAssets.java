/*
 * Checks whether the video effect folder holds the bundled "videoEffect" assets, and recopies them
 * when it does not. install runs isInstalled first, and on failure it deletes the folder through
 * clearDir before copying.
 */
package com.obtara.module.play.assets;

import com.jess.arms.utils.ArmsUtils;
import com.utils.AssetUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.File;

/**
 * 视频特效资源加载
 */
public class VideoEffectAssets {

    public static boolean isInstalled() {
        File[] files = AppFileUtils.getVideoEffectDir().listFiles();
        if (ValidationUtils.isEmptyArray(files)) {
            return false;
        }
        // Two entries is the least that can hold one image and one folder.
        if (files.length < 2) {
            return false;
        }
        int countPic = 0;
        int countZip = 0;
        // countZip tallies non-empty subfolders and countPic tallies non-empty .png files, and the
        // check needs one of each, so two .png files and no folder return false.
        for (File file : files) {
            if (file.getName().endsWith(".png") && file.length() > 0) {
                countPic++;
            }
            if (file.isDirectory() && !ValidationUtils.isEmptyArray(file.listFiles())) {
                countZip++;
            }
        }
        if (countPic < 1) {
            return false;
        }
        if (countZip < 1) {
            return false;
        }
        return true;
    }

    public static void clearDir() {
        AppFileUtil.deleteFile(AppFileUtils.getVideoEffectDir());
    }

    public static void install() {
        if(!isInstalled()){
            clearDir();
            AssetUtils.copyAssets(ArmsUtils.getContext(), "videoEffect", AppFileUtils.getVideoEffectDir().getAbsolutePath());
        }
    }
}
