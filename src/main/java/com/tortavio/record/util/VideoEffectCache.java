/*
 * Keeps the video-effect directory from StoragePaths populated. resetCache leaves the directory
 * alone when hasEnoughCache approves it. Otherwise it deletes the directory through clearCache and
 * calls ResourceLoader.load with the "videoEffect" key into the same path.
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

public class VideoEffectCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void clearCache() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3693, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FileHelper.deleteFile(StoragePaths.getVideoEffectDir());
    }

    /**
     * Needs at least two entries, at least one non-empty file whose name ends in .png, and at
     * least one directory with something in it. Both counts are taken in one pass.
     */
    public static boolean hasEnoughCache() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3694, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        File[] listFiles = StoragePaths.getVideoEffectDir().listFiles();
        if (CommonUtils.isEmptyArray(listFiles)) {
            return false;
        }
        if (listFiles.length < 2) {
            return false;
        }
        int pngCount = 0;
        int dirCount = 0;
        for (File file : listFiles) {
            if (file.getName().endsWith(".png") && file.length() > 0) {
                pngCount++;
            }
            if (file.isDirectory() && !CommonUtils.isEmptyArray(file.listFiles())) {
                dirCount++;
            }
        }
        // For one non-empty .png and one empty directory, the length check passes and pngCount is
        // 1, but dirCount stays 0, so the result is false.
        if (pngCount < 1) {
            return false;
        }
        if (dirCount < 1) {
            return false;
        }
        return true;
    }

    public static void resetCache() {
        // hasEnoughCache is checked only after the PatchProxy guard, and a true result skips both
        // the delete and the reload.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3692, new Class[0], Void.TYPE).isSupported || hasEnoughCache()) {
            return;
        }
        clearCache();
        ResourceLoader.load(ArmsUtils.getContext(), "videoEffect", StoragePaths.getVideoEffectDir().getAbsolutePath());
    }
}
