/*
 * Keeps the audio effect folders copied from the app's "audioeffect" assets into the directory
 * given by StoragePaths.getAudioEffectDir. ensureAudioEffectCache asks isAudioEffectCacheValid
 * and, when that fails, deletes the whole directory through clearAudioEffectCache before copying
 * the assets again, so a partial copy is replaced rather than merged. Each public method first
 * lets the PatchProxy hook short-circuit it.
 */
package com.tortavio.record.util;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.utils.AssetUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import java.io.File;

/**
 * 音效缓存
 */
public class AudioEffectCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 清除音效缓存
     */
    public static void clearAudioEffectCache() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3663, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        FileHelper.deleteFile(StoragePaths.getAudioEffectDir());
    }

    /**
     * 确保音效缓存可用, 否则重新复制一份
     */
    public static void ensureAudioEffectCache() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3662, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!isAudioEffectCacheValid()) {
            // Deleting first removes stale or half-copied files before the fresh copy is written.
            clearAudioEffectCache();
            AssetUtils.copyAssets(ArmsUtils.getContext(), "audioeffect", StoragePaths.getAudioEffectDir().getAbsolutePath());
        }
    }

    /**
     * 判断音效缓存是否有效: 目录下至少有10个非空文件夹
     */
    public static boolean isAudioEffectCacheValid() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3664, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        File[] dirs = StoragePaths.getAudioEffectDir().listFiles();
        if (CommonUtils.isEmptyArray(dirs)) {
            return false;
        } else if (dirs.length < 10) {
            return false;
        }
        int nonEmptyDirCount = 0;
        for (File dir : dirs) {
            // Plain files and empty folders are not counted, so 12 entries with 3 empty folders
            // give 9 and fail the check.
            if (dir.isDirectory() && !CommonUtils.isEmptyArray(dir.listFiles())) {
                nonEmptyDirCount++;
            }
        }
        return nonEmptyDirCount >= 10;
    }
}
