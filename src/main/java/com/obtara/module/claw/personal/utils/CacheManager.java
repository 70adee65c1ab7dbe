/*
 * Clears and measures the app's cache directories. clearAll passes several directory groups to
 * deleteDirs, asks the play service found through ARouter to resume playback, and then deletes the
 * player cache directory. getTotalCacheSize adds up several locations on an RxJava io thread and
 * emits a single megabyte total on the Android main thread. The room service is looked up lazily
 * into a shared static field by both the clearing path and the measuring path. getDirSize does the
 * byte counting for every size method.
 */
package com.obtara.module.claw.personal.utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.sdk.utils.file.FileUtil2;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.common.service.room.service.RoomService;
import com.obtara.module.core.storage.StorageDirs;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 清除缓存
 *
 */
public class CacheManager {

    /**
     * Filled on first use by initRoomService. It is volatile so that a value written on the io
     * thread by getRoomCacheSize is visible to clearAll on another thread.
     */
    private static volatile RoomService roomService;

    public static void clearAll() {
        clearDirsFirst(); //删除目录
        clearDirsSecond();
        clearDirsThird();
        clearDirsWithRoom();
        // The service is resolved by its route path; a null result simply skips the resume step.
        PlayService playService = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
        if (playService != null) {
            playService.resumePlay();
        }
        // Deleted whether or not a play service was found; this is the same directory that
        // getFileCacheSize measures.
        FileUtil2.deleteFile(StorageDirs.getPlayerCacheDir());
    }

    /**
     * 删除第一级目录
     */
    private static void clearDirsFirst() {
        File[] dirs = new File[]{
        };
        deleteDirs(dirs);
    }

    /**
     * 删除第二级目录
     */
    private static void clearDirsSecond() {
        File[] dirs = new File[]{
        };
        deleteDirs(dirs);
    }

    /**
     * 删除第三级目录
     */
    private static void clearDirsThird() {
        File[] dirs = new File[]{
        };
        deleteDirs(dirs);
    }

    /**
     * 初始化房间服务，不删除房间缓存目录
     */
    private static void clearDirsWithRoom() {
        if (roomService == null) {
            initRoomService();
        }
        File[] dirs = new File[]{
        };
        deleteDirs(dirs);
    }

    /*==========================缓存读取==========================*/

    /**
     * 获取所有缓存大小
     */
    public static Observable<Float> getTotalCacheSize() {
        return Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {
                // Each part is already rounded to two decimals in megabytes, so the sum can differ
                // slightly from rounding the combined byte count once.
                float totalCacheSize = 0;
                totalCacheSize += getCacheDirsSize();
                totalCacheSize += getImageCacheSize();
                totalCacheSize += getRoomCacheSize();
                totalCacheSize += getFileCacheSize();
                subscriber.onNext(totalCacheSize);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * images目录下的缓存
     *
     * @return 缓存大小
     */
    private static float getImageCacheSize() {
        float size = 0;
        File[] dirs = new File[]{
                getImagesDir()
        };
        for (File dir : dirs) {
            if (FileUtil2.fileExists(dir)) {
                size += getDirSize(dir);
            }
        }
        // Converts bytes to megabytes rounded to two decimals: 3,000,000 bytes gives 2.861, times
        // 100 is 286.1, which rounds to 286 and divides back to 2.86.
        float total = Math.round((float) size / (1024 * 1024) * 100) / (float) 100;
        return total;
    }

    /**
     * Creates claw/images when it is absent, so even a size query leaves this directory in place.
     */
    private static File getImagesDir() {
        File clawCacheDir = StorageDirs.getClawDir();
        File file = new File(clawCacheDir, "images");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }


    /**
     * 播放文件缓存
     *
     * @return 缓存大小
     */
    private static float getFileCacheSize() {
        float size = getDirSize(StorageDirs.getPlayerCacheDir());
        float total = Math.round((float) size / (1024 * 1024) * 100) / (float) 100;
        return total;
    }

    /**
     * 对应CacheDir目录下缓存
     *
     * @return 缓存大小
     */
    private static float getCacheDirsSize() {
        float size = 0;
        File[] dirs = new File[]{
                com.jess.arms.utils.ArmsUtils.getContext().getCacheDir(),
                com.obtara.common.sdk.utils.file.AppDirs.getExternalCacheDirectory()
        };
        for (File dir : dirs) {
            if (FileUtil2.fileExists(dir)) {
                size += getDirSize(dir);
            }
        }
        float total = Math.round((float) size / (1024 * 1024) * 100) / (float) 100;
        return total;
    }

    /**
     * 房间缓存大小
     *
     * @return 缓存大小
     */

    private static float getRoomCacheSize() {
        if (roomService == null) {
            initRoomService();
        }
        float size = getDirSize(roomService.getCacheDir());
        float total = Math.round((float) size / (1024 * 1024) * 100) / (float) 100;
        return total;
    }

    private static void initRoomService() {
        roomService = (RoomService) ARouter.getInstance().build("/room/service/RoomService").navigation();
    }

    /**
     * Returns at once when ValidationUtils.isEmpty reports the array empty, and skips null entries
     * and anything that is not a directory.
     */
    private static void deleteDirs(File... files) {
        if (ValidationUtils.isEmpty(files)) {
            return;
        }
        for (File dir : files) {
            if (dir != null && dir.isDirectory()) {
                AppFileUtil.deleteRecursively(dir);
            }
        }
    }

    /**
     * 获取文件夹大小
     *
     * @param dir File
     * @return size in Byte
     */
    public static long getDirSize(File dir) {
        // Counts bytes recursively: files add their length and subdirectories recurse. When list()
        // returns null, for a missing path or a plain file, the exception is caught and printed
        // and that level adds 0. A bad subdirectory therefore only drops its own share from the
        // parent's total.
        long size = 0;
        try {
            for (String child : dir.list()) {
                File file = new File(dir, child);
                size += file.isDirectory() ? getDirSize(file) : file.length();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return size;
    }
}
