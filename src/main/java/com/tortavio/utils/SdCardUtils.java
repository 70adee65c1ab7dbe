/*
 * Reports whether external storage is mounted and how many whole megabytes are free on it.
 * hasEnoughSpace combines both and treats an unmounted card as having no space.
 */
package com.tortavio.utils;

import android.os.Environment;
import android.os.StatFs;

import com.jess.arms.utils.CLog;

public class SdCardUtils {
    public final String tag = "SDCardSizeUtil";

    static {
        new SdCardUtils();
    }

    public SdCardUtils() {}


    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * Returns free space in megabytes, with 0 for a null path or for a failure before the sizes
     * are read.
     */
    public static long getAvailableSize(String mPath) {
        if (mPath == null) return 0;

        long blockSize = 0;
        long availableBlocks = 0;
        try {
            StatFs fs = new StatFs(mPath);
            blockSize = fs.getBlockSize();
            availableBlocks = fs.getAvailableBlocks();

            // Reuses availableBlocks to hold megabytes: 4096-byte blocks × 262144 free blocks =
            // 1073741824 bytes, which is 1024 MB after the two divisions.
            availableBlocks = (blockSize * availableBlocks / 1024 / 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return availableBlocks;
    }

    public static boolean hasEnoughSpace(int megaBytes) {
        long availableSpare = 0;
        if (isSdCardMounted()) {
            availableSpare = getAvailableSize(Environment
                    .getExternalStorageDirectory().getPath());
            CLog.d("剩余空间", "availableSpare = " + availableSpare);
        }
        // The comparison is strict, so 1024 MB free with a request of 1024 gives false; an
        // unmounted card gives 0 and fails any request of 0 or more.
        return availableSpare > megaBytes;
    }
}
