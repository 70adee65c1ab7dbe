package com.jess.arms.utils;

import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Where the xlog files lie, their clean-up and closing the log.
 */
public final class XLogUtils {
    private static final long KEEP_DAYS = 7;

    private XLogUtils() {
    }

    public static String getLogPath() {
        return new File(ArmsUtils.getContext().getFilesDir(), "xlog").getAbsolutePath();
    }

    /**
     * Deletes log files older than a week.
     */
    public static void clearExpiredXLog() {
        File[] files = new File(getLogPath()).listFiles();
        if (files == null) {
            return;
        }
        long limit = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(KEEP_DAYS);
        for (File file : files) {
            if (file.isFile() && file.lastModified() < limit) {
                file.delete();
            }
        }
    }

    public static void unInit() {
        Log.appenderClose();
    }
}
