/*
 * Checks whether the sound wave folder holds the bundled "soundWave" assets, and through install
 * wipes and recopies the folder when the check fails. When isInstalled passes, install does no
 * file work at all.
 */
package com.obtara.module.play.assets;

import com.jess.arms.utils.ArmsUtils;
import com.utils.AssetUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.File;

/**
 * 声波资源加载
 */
public class SoundWaveAssets {

    public static boolean isInstalled() {
        File[] files = AppFileUtils.getSoundWaveDir().listFiles();
        if (ValidationUtils.isEmptyArray(files)) {
            return false;
        }
        if (files.length < 3) {
            return false;
        }
        // Loose files and empty subfolders are not counted, and at least three subfolders with
        // content are needed, so four entries of which two are such folders fail.
        int i = 0;
        for (File file : files) {
            if (file.isDirectory() && !ValidationUtils.isEmptyArray(file.listFiles())) {
                i++;
            }
        }
        if (i < 3) {
            return false;
        }
        return true;
    }

    public static void clearDir() {
        AppFileUtil.deleteFile(AppFileUtils.getSoundWaveDir());
    }

    public static void install() {
        if (!isInstalled()) {
            clearDir();
            AssetUtils.copyAssets(ArmsUtils.getContext(), "soundWave", AppFileUtils.getSoundWaveDir().getAbsolutePath());
        }
    }
}
