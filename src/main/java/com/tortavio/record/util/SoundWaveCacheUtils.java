/*
 * Checks and refreshes the sound-wave directory. isCacheFull is true only when the directory holds
 * at least 3 non-empty subdirectories. Otherwise trimCache deletes the directory and copies the
 * bundled "soundWave" assets back into it.
 */
package com.tortavio.record.util;

import com.jess.arms.utils.ArmsUtils;
import com.utils.AssetUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.io.File;

public class SoundWaveCacheUtils {
    public static boolean isCacheFull() {
        File[] subFiles = AppFileUtils.getSoundWaveDir().listFiles();
        boolean cacheFull = false;
        if (ValidationUtils.isEmptyArray(subFiles)) {
            cacheFull = false;
        } else if (subFiles.length < 3) {
            cacheFull = false;
        } else {
            int count = 0;
            for (File subFile : subFiles) {
                // Plain files and empty folders are not counted.
                if (subFile.isDirectory() && !ValidationUtils.isEmptyArray(subFile.listFiles())) {
                    count++;
                }
            }
            if (count >= 3) {
                cacheFull = true;
            }
        }
        return cacheFull;
    }

    public static void clearCache() {
        AppFileUtil.deleteFile(AppFileUtils.getSoundWaveDir());
    }

    public static void trimCache() {
        // Runs only when fewer than 3 filled subdirectories remain; a full cache is left as it is.
        if (!isCacheFull()) {
            clearCache();
            AssetUtils.copyAssets(ArmsUtils.getContext(), "soundWave", AppFileUtils.getSoundWaveDir().getAbsolutePath());
        }
    }
}
