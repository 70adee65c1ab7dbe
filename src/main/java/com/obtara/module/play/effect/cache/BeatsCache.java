/*
 * Checks that the beats directory has at least six entries, including five non-empty .wav files
 * and one non-empty .json file. refresh wipes the directory and reinstalls "beats" only when that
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
 * 节拍缓存
 */
public class BeatsCache {

    public static boolean isReady() {
        File[] files = StoragePaths.getBeatsDir().listFiles();
        if (CommonUtils.isEmptyArray(files)) {
            return false;
        }
        // Six is the minimum of five .wav plus one .json; extra entries of any kind also count
        // toward this length.
        if (files.length < 6) {
            return false;
        }
        int wavCount = 0;
        int jsonCount = 0;
        for (File file : files) {
            if (file.getName().endsWith(".wav") && file.length() > 0) {
                wavCount++;
            }
            if (file.getName().endsWith(".json") && file.length() > 0) {
                jsonCount++;
            }
        }
        // Example: 5 .wav plus 1 .json passes, while 4 .wav plus 2 .json has six entries yet fails
        // here; suffix matching is case-sensitive and zero-length files are ignored.
        if (wavCount < 5) {
            return false;
        }
        if (jsonCount < 1) {
            return false;
        }
        return true;
    }

    public static void clearDir() {
        FileHelper.deleteFile(StoragePaths.getBeatsDir());
    }

    public static void refresh() {
        if (!isReady()) {
            clearDir();
            ResourceInstaller.install(ArmsUtils.getContext(), "beats",
                    StoragePaths.getBeatsDir().getAbsolutePath());
        }
    }
}
