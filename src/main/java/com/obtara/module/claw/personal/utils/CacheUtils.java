/*
 * Reports the size of the app's caches in megabytes. getTotalCacheSize runs two private tallies on
 * an IO thread, each summing directories with the recursive getFolderSize and rounding, then
 * delivers their sum on the main thread.
 */
package com.obtara.module.claw.personal.utils;

import com.obtara.common.sdk.utils.FileHelper;

import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.ObjectUtils;
import com.obtara.module.core.storage.CacheDirs;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CacheUtils {
    /**
     * Adds file lengths depth-first. For a plain or unreadable path listFiles returns null, the
     * loop throws, and the catch returns the bytes counted so far.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File list : fileList) {
                if (list.isDirectory()) {
                    size += getFolderSize(list);
                } else {
                    size += list.length();
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return size;
    }

    private static void deleteFolders(File... folders) {
        // Returns at once when isEmptyArray reports no folders.
        if (ObjectUtils.isEmptyArray(folders)) return;
        for (File dir : folders) {
            if (dir != null && dir.isDirectory()) {
                AppFileUtil.deleteRecursively(dir);
            }
        }
    }

    /**
     * 清理内部缓存
     */
    public static void clearInternalCache() {
        deleteFolders();
    }

    /**
     * 清理外部缓存
     */
    public static void clearExternalCache() {
        deleteFolders();
    }


    public static void clearTempCache() {
        deleteFolders();
    }

    public static Observable<Float> getTotalCacheSize() {
        return Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {
                // Both parts are already rounded to hundredths of a megabyte before being added.
                float cacheSize = getAppCacheSize() + getImageCacheSize();
                subscriber.onNext(cacheSize);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取图片缓存大小
     */
    private static float getImageCacheSize() {
        float sum = 0f;
        File[] fileDirs = new File[]{getImageDir()};
        for (File f : fileDirs) {
            if (FileHelper.fileExists(f)) {
                sum += getFolderSize(f);
            }
        }

        // Converts bytes to megabytes with two decimals, so 1,234,567 bytes gives 1.1774, then
        // 117.74, rounded to 118, then 1.18.
        return Math.round((sum / (1024 * 1024)) * 100f) / 100f;
    }

    /**
     * 获取并创建图片目录
     */
    private static File getImageDir() {
        File appDir = CacheDirs.getAppDir();
        File imageDir = new File(appDir, "images");
        // Measuring the image cache therefore creates this folder as a side effect.
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        return imageDir;
    }

    /**
     * 获取应用缓存
     */
    private static float getAppCacheSize() {
        float sum = 0f;
        // Only these two directories count as app cache, and missing ones are skipped by the
        // fileExists check.
        File[] fileDirs = new File[]{
                CacheDirs.getPlayerCacheDir(),
                CacheDirs.getInstrumentDir(),
        };
        for (File f : fileDirs) {
            if (FileHelper.fileExists(f)) {
                sum += getFolderSize(f);
            }
        }

        return Math.round((sum / (1024 * 1024)) * 100f) / 100f;
    }
}
