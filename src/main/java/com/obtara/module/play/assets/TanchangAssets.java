/*
 * Checks whether the folder for the "tanchang_asset" bundle holds its expected contents, and
 * recopies the bundle when it does not. install only touches disk when isInstalled fails, and it
 * first clears the whole folder through clearDir so the copy starts from an empty directory.
 */
package com.obtara.module.play.assets;

import com.jess.arms.utils.ArmsUtils;
import com.utils.AssetUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.File;

/**
 * 弹唱资源加载
 */
public class TanchangAssets {

    public static boolean isInstalled() {
        File[] files = AppFileUtils.getTanchangAssetDir().listFiles();
        if (ValidationUtils.isEmptyArray(files)) {
            return false;
        }
        if (files.length < 4) {
            return false;
        }
        // Only non-empty .png files at the top level count, and two are required.
        int countPic = 0;
        for (File file : files) {
            if (file.getName().endsWith(".png") && file.length() > 0) {
                countPic++;
            }
        }
        if (countPic < 2) {
            return false;
        }
        // Besides the images, chord_button_10 and chord_light must each exist as non-empty
        // directories, and a missing one fails the check even when the counts above pass.
        File button = new File(AppFileUtils.getTanchangAssetDir(), "chord_button_10");
        if (!button.exists() || !button.isDirectory() || ValidationUtils.isEmptyArray(button.listFiles())) {
            return false;
        }
        File light = new File(AppFileUtils.getTanchangAssetDir(), "chord_light");
        if (!light.exists() || !light.isDirectory() || ValidationUtils.isEmptyArray(light.listFiles())) {
            return false;
        }

        return true;
    }

    public static void clearDir() {
        AppFileUtil.deleteFile(AppFileUtils.getTanchangAssetDir());
    }

    public static void install() {
        if(!isInstalled()){
            clearDir();
            AssetUtils.copyAssets(ArmsUtils.getContext(), "tanchang_asset", AppFileUtils.getTanchangAssetDir().getAbsolutePath());
        }
    }
}
