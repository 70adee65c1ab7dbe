/*
 * Verifies that the beats folder holds the bundled "beats" assets, and restores them when it does
 * not. install checks isInstalled first, and if the check fails it deletes the folder through
 * clearDir and then copies the assets afresh.
 */
package com.obtara.module.play.assets;

import com.jess.arms.utils.ArmsUtils;
import com.utils.AssetUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.File;

/**
 * 节拍资源加载
 */
public class BeatsAssets {

    public static boolean isInstalled() {
        File[] files = AppFileUtils.getBeatsDir().listFiles();
        if (ValidationUtils.isEmptyArray(files)) {
            return false;
        }
        if (files.length < 6) {
            return false;
        }
        int countPic = 0;
        int countJson = 0;
        // A file counts only when it has the right extension and is non-empty, so zero-byte files
        // never satisfy the check.
        for (File file : files) {
            if (file.getName().endsWith(".wav") && file.length() > 0) {
                countPic++;
            }
            if (file.getName().endsWith(".json") && file.length() > 0) {
                countJson++;
            }
        }
        // At least five .wav files and one .json file are needed, so six wavs with no json still
        // return false.
        if (countPic < 5) {
            return false;
        }
        if (countJson < 1) {
            return false;
        }
        return true;
    }

    public static void clearDir() {
        AppFileUtil.deleteFile(AppFileUtils.getBeatsDir());
    }

    public static void install() {
        if(!isInstalled()){
            clearDir();
            AssetUtils.copyAssets(ArmsUtils.getContext(), "beats", AppFileUtils.getBeatsDir().getAbsolutePath());
        }
    }
}
