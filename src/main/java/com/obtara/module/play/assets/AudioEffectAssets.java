/*
 * Decides whether the audio effect folder already holds the bundled "audioeffect" assets, and
 * copies them there when it does not. install runs isInstalled first, and on failure it wipes the
 * folder via clearDir before copying, so stale partial files never mix with fresh copies.
 */
package com.obtara.module.play.assets;

import com.jess.arms.utils.ArmsUtils;
import com.utils.AssetUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.File;

/**
 * 音效资源加载
 */
public class AudioEffectAssets {
    public static boolean isInstalled() {
        File[] files = AppFileUtils.getAudioEffectDir().listFiles();
        if (ValidationUtils.isEmptyArray(files)) {
            return false;
        }
        if (files.length < 10) {
            return false;
        }
        // Only subfolders with content are counted, so 12 entries of which 9 are such folders
        // still fail the check below.
        int i = 0;
        for (File file : files) {
            if	(file.isDirectory() && !ValidationUtils.isEmptyArray(file.listFiles())) {
                i++;
            }
        }
        if (i < 10) {
            return false;
        }
        return true;
    }

    public static void clearDir() {
        AppFileUtil.deleteFile(AppFileUtils.getAudioEffectDir());
    }

    public static void install() {
        if (!isInstalled()) {
            clearDir();
            AssetUtils.copyAssets(ArmsUtils.getContext(), "audioeffect", AppFileUtils.getAudioEffectDir().getAbsolutePath());
        }
    }
}
