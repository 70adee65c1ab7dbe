/*
 * Checks that the audio effect directory holds at least ten non-empty subdirectories. refresh runs
 * clearDir and then ResourceInstaller.install for "audioeffect" only when that check fails, so a
 * complete directory is left untouched.
 */
package com.obtara.module.play.effect.cache;

import com.jess.arms.utils.ArmsUtils;
import com.utils.ResourceInstaller;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;

/**
 * 音效包缓存
 */
public class AudioEffectCache {

    public static boolean isReady() {
        File[] dirs = StoragePaths.getAudioEffectDir().listFiles();
        if (CommonUtils.isEmptyArray(dirs)) {
            return false;
        }
        if (dirs.length < 10) {
            return false;
        }
        int count = 0;
        for (File dir : dirs) {
            // Plain files and empty folders are skipped, so 12 entries with 3 such items give a
            // count of 9 and fail the check, even though the length test passed.
            if (dir.isDirectory() && !CommonUtils.isEmptyArray(dir.listFiles())) {
                count++;
            }
        }
        if (count < 10) {
            return false;
        }
        return true;
    }

    public static void clearDir() {
        FileHelper.deleteFile(StoragePaths.getAudioEffectDir());
    }

    public static void refresh() {
        if (!isReady()) {
            clearDir();
            ResourceInstaller.install(ArmsUtils.getContext(), "audioeffect",
                    StoragePaths.getAudioEffectDir().getAbsolutePath());
        }
    }
}
