/*
 * Keeps the sound-wave directory from StoragePaths populated. resetCache leaves the directory
 * alone when hasEnoughCache approves it. Otherwise it deletes the directory through clearCache and
 * calls ResourceLoader.load with the "soundWave" key into the same path.
 */
package com.tortavio.record.util;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.utils.ResourceLoader;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;

public class SoundWaveCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void clearCache() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3690, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FileHelper.deleteFile(StoragePaths.getSoundWaveDir());
    }

    /**
     * Returns true only when the directory lists at least three entries and at least three of them
     * are non-empty directories. Plain files count toward the first check but not the second: two
     * filled subdirectories plus one file give three entries but i = 2, so the result is false.
     */
    public static boolean hasEnoughCache() {
        int i = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3691, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        File[] listFiles = StoragePaths.getSoundWaveDir().listFiles();
        if (CommonUtils.isEmptyArray(listFiles)) {
            return false;
        }
        if (listFiles.length < 3) {
            return false;
        }
        for (File file : listFiles) {
            if (file.isDirectory() && !CommonUtils.isEmptyArray(file.listFiles())) {
                i++;
            }
        }
        if (i < 3) {
            return false;
        }
        return true;
    }

    public static void resetCache() {
        // hasEnoughCache is checked only after the PatchProxy guard, and a true result skips both
        // the delete and the reload.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3689, new Class[0], Void.TYPE).isSupported || hasEnoughCache()) {
            return;
        }
        clearCache();
        ResourceLoader.load(ArmsUtils.getContext(), "soundWave", StoragePaths.getSoundWaveDir().getAbsolutePath());
    }
}
