/*
 * Static settings for the paging grid code: a delay, a frame rate and a debug switch. It writes
 * info and error messages under the "PagerGrid" tag only while that switch is on.
 */
package com.obtara.module.room.widget.pagegridlayoutmanager;

import android.util.Log;

public class LogUtil {
    private static int delay = 1000;
    private static float frameRate = 60.0f;
    private static boolean debugEnabled = false;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static int getDelay() {
        return delay;
    }

    public static void setDelay(int time) {
        delay = time;
    }

    public static float getFrameRate() {
        return frameRate;
    }

    public static void logInfo(String log) {
        // Returns early when debugging is off, so nothing reaches Logcat.
        if (!isDebugEnabled()) {
            return;
        }
        Log.i("PagerGrid", log);
    }

    public static void logError(String log) {
        if (!isDebugEnabled()) {
            return;
        }
        Log.e("PagerGrid", log);
    }
}
