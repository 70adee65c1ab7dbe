/*
 * Checks external storage: whether it is mounted, how many whole megabytes are free under a path,
 * and whether the free space in the external storage directory exceeds a requested size.
 * hasFreeSpaceAbove combines the other two methods and logs the figure it read.
 */
package com.obtara.module.im.chat;

import android.os.Environment;
import android.os.StatFs;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SdCardUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String tag = "SDCardSizeUtil";

    static {
        new SdCardUtil();
    }

    /**
     * 判断SDCard是否存在
     */
    public static boolean isSdCardMounted() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 18342, new Class[0], Boolean.TYPE);
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount or any other state gives
        // false.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取指定路径所在空间的剩余可用容量
     *
     * @param filePath
     * @return 可用空间，以MB为单位
     */
    public static long getAvailableMegabytes(String filePath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{filePath}, (Object) null, changeQuickRedirect, true, 18343, new Class[]{String.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        long blockNums;
        long avaiableSpare = 0;
        // A null path returns 0 without touching StatFs.
        if (filePath == null) {
            return 0;
        }
        // Any exception from StatFs, such as a path it cannot read, is printed and 0 is returned,
        // so 0 means either no free space or a failed read.
        try {
            StatFs stat = new StatFs(filePath);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes are floored to megabytes: 3000 blocks of 4096 bytes make 12,288,000
            // bytes, which divided by 1,048,576 gives 11.
            blockNums = availableBlocks * blockSize;
            avaiableSpare = blockNums / (1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return avaiableSpare;
    }

    /**
     * 判断SDCard中是否大于多少M（MB）空间是空闲的
     *
     * @param requestSize 请求空间的大小,已M为单位
     */
    public static boolean hasFreeSpaceAbove(int requestSize) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(requestSize)}, (Object) null, changeQuickRedirect, true, 18344, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        long availableSpare = 0;
        // Unmounted storage leaves availableSpare at 0.
        if (isSdCardMounted()) {
            availableSpare = getAvailableMegabytes(Environment.getExternalStorageDirectory().getPath());
            CLog.d("剩余空间", "availableSpare = " + availableSpare);
        }
        // Strictly greater: 100 MB free with requestSize 100 gives false, and with storage
        // unmounted any non-negative request gives false.
        return availableSpare > ((long) requestSize);
    }
}
