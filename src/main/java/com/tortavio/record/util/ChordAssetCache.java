/*
 * Keeps the chord play resources copied from the "tanchang_asset" assets into
 * StoragePaths.getTanchangAssetDir. ensureChordAssets asks isChordAssetsReady and, if that fails,
 * deletes the directory via clearChordAssets and copies the assets again. Readiness needs at least
 * four entries, at least two non-empty PNG files, and non-empty chord_button_10 and chord_light
 * subfolders.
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
 * 弹唱资源缓存
 */
public class ChordAssetCache {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void clearChordAssets() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3678, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        FileHelper.deleteFile(StoragePaths.getTanchangAssetDir());
    }

    public static void ensureChordAssets(){
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3677, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if(!isChordAssetsReady()){
            // Wiping before copying keeps leftover files of a broken copy from mixing with the new
            // one.
            clearChordAssets();

            AssetUtils.copyAssets(ArmsUtils.getContext(), "tanchang_asset", StoragePaths.getTanchangAssetDir().getAbsolutePath());
        }
    }

    public static boolean isChordAssetsReady() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3679, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        File[] files = StoragePaths.getTanchangAssetDir().listFiles();
        if (CommonUtils.isEmptyArray(files)) {
            return false;
        } else if (files.length < 4) {
            return false;
        }

        int count = 0;
        for (File file : files) {
            // Only names ending in .png with non-zero length count; two PNGs where one is zero
            // bytes give a count of 1 and fail.
            if (file.getName().endsWith(".png") && file.length() > 0) {
                count++;
            }
        }
        if (count < 2) {
            return false;
        }

        // Each required subfolder must exist, be a directory and list at least one entry.
        File buttonDir = new File(StoragePaths.getTanchangAssetDir(), "chord_button_10");
        if (!buttonDir.exists() || !buttonDir.isDirectory() || CommonUtils.isEmptyArray(buttonDir.listFiles())) {
            return false;
        }

        File lightDir = new File(StoragePaths.getTanchangAssetDir(), "chord_light");
        if (!lightDir.exists() || !lightDir.isDirectory() || CommonUtils.isEmptyArray(lightDir.listFiles())) {
            return false;
        }

        return true;
    }
}
