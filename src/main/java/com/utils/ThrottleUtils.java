/*
 * Reports whether a click falls within a time window after the last accepted one. It measures with
 * elapsedRealtime, so changes to the wall clock have no effect, and all callers share one window
 * start.
 */
package com.utils;

import android.os.SystemClock;

public class ThrottleUtils {

    private static long lastCheckTime;

    /**
     * 判断点击事件是否连击
     *
     * @return boolean
     */
    public static boolean isFastClick() {
        // Uses a default window of 800 ms.
        return ThrottleUtils.isFastClickWithin(800L);
    }

    public static boolean isFastClickWithin(long millis) {

        long currentClickTime = SystemClock.elapsedRealtime();
        // Only a call that is not fast moves lastCheckTime. Example: accepted at 10000 ms with an
        // 800 ms window, a call at 10500 is fast, while one at 10900 is not and becomes the new
        // start.
        if (currentClickTime - lastCheckTime < millis) {
            return true;
        }
        lastCheckTime = currentClickTime;
        return false;
    }
}
