/*
 * Checks that the sound wave directory contains at least three non-empty subdirectories. refresh
 * clears it and reinstalls "soundWave" into it only when that check fails.
 */
package com.obtara.module.play.effect.cache;

import com.jess.arms.utils.ArmsUtils;
import com.utils.ResourceInstaller;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;

/**
 * 声波素材缓存
 */
public class SoundWaveCache {

    public static boolean isReady() {
        File[] dirs = StoragePaths.getSoundWaveDir().listFiles();
        if (CommonUtils.isEmptyArray(dirs)) {
            return false;
        }
        // This is a quick reject before each child is listed; plain files pass this length test
        // but are not counted below.
        if (dirs.length < 3) {
            return false;
        }
        int count = 0;
        for (File dir : dirs) {
            // A subdirectory counts only if its own listing is non-empty; its contents are not
            // inspected any further.
            if (dir.isDirectory() && !CommonUtils.isEmptyArray(dir.listFiles())) {
                count++;
            }
        }
        if (count < 3) {
            return false;
        }
        return true;
    }

    public static void clearDir() {
        FileHelper.deleteFile(StoragePaths.getSoundWaveDir());
    }

    public static void refresh() {
        if (!isReady()) {
            clearDir();
            ResourceInstaller.install(ArmsUtils.getContext(), "soundWave",
                    StoragePaths.getSoundWaveDir().getAbsolutePath());
        }
    }
}
