/*
 * Checks whether the audio effect directory looks populated and, if not, rebuilds it from the
 * bundled audioeffect assets. clear calls isFull first, and only a false result leads to deleting
 * the directory and copying the assets again.
 */
package com.obtara.module.room.util;

import com.jess.arms.utils.ArmsUtils;
import com.utils.AssetUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.File;

public class AudioEffectCache {

    public static boolean isFull() {
        File effectDir = AppFileUtils.getAudioEffectDir();
        File[] files = effectDir.listFiles();

        if (ValidationUtils.isEmptyArray(files)) {
            return false;
        }
        // Fewer than 10 entries of any kind cannot hold 10 non-empty subfolders, so this check
        // returns early.
        if (files.length < 10) {
            return false;
        }
        int childNum = 0;
        for (File child : files) {
            if (child.isDirectory()) {
                File[] children = child.listFiles();
                if (!ValidationUtils.isEmptyArray(children)) {
                    childNum ++;
                }
            }
        }
        // Example: 12 entries with 9 non-empty subfolders give childNum 9 and return false. Plain
        // files and empty folders never count.
        if (childNum < 10) {
            return false;
        }

        return true;
    }

    public static void clear() {
        if (!isFull()) {
            AppFileUtil.deleteFile(AppFileUtils.getAudioEffectDir());
            AssetUtils.copyAssets(ArmsUtils.getContext(), "audioeffect", AppFileUtils.getAudioEffectDir().getAbsolutePath());
        }
    }
}
