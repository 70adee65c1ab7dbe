/*
 * Checks that the tanchang asset directory holds at least four entries, two or more non-empty .png
 * files, and non-empty chord_button_10 and chord_light subdirectories. refresh clears the
 * directory and reinstalls "tanchang_asset" when any of these parts fails.
 */
package com.obtara.module.play.effect.cache;

import com.jess.arms.utils.ArmsUtils;
import com.utils.ResourceInstaller;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;

/**
 * 弹唱
 */
public class TanchangAssetCache {

    public static boolean isReady() {
        File[] files = StoragePaths.getTanchangAssetDir().listFiles();
        if (CommonUtils.isEmptyArray(files)) {
            return false;
        }
        // Four covers the two .png files plus the two named subdirectories that are checked
        // afterwards.
        if (files.length < 4) {
            return false;
        }
        int pngCount = 0;
        for (File file : files) {
            if (file.getName().endsWith(".png") && file.length() > 0) {
                pngCount++;
            }
        }
        if (pngCount < 2) {
            return false;
        }
        boolean exist1 = false, exist2 = false;
        // Both subdirectories are looked up by fixed name under the asset directory. Each must
        // exist, be a directory and list at least one child; if either is missing, the check
        // fails.
        File file = new File(StoragePaths.getTanchangAssetDir(), "chord_button_10");
        if (file.exists() && file.isDirectory() && !CommonUtils.isEmptyArray(file.listFiles())) {
            exist1 = true;
        }
        file = new File(StoragePaths.getTanchangAssetDir(), "chord_light");
        if (file.exists() && file.isDirectory() && !CommonUtils.isEmptyArray(file.listFiles())) {
            exist2 = true;
        }
        if (!exist1 || !exist2) {
            return false;
        }
        return true;
    }

    public static void clearDir() {
        FileHelper.deleteFile(StoragePaths.getTanchangAssetDir());
    }

    public static void refresh() {
        if (!isReady()) {
            clearDir();
            ResourceInstaller.install(ArmsUtils.getContext(), "tanchang_asset",
                    StoragePaths.getTanchangAssetDir().getAbsolutePath());
        }
    }
}
