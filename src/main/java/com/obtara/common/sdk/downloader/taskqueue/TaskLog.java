package com.obtara.common.sdk.downloader.taskqueue;

import android.os.SystemClock;

import com.jess.arms.utils.CLog;

/**
 * Log of the task queue: slow tasks, and (when StageLog.enabled) the stages a task went through.
 */
public class TaskLog {

    public static void d(String format, Object... args) {
        CLog.d("TaskLog", String.format(format, args));
    }

    /** The stages of one task with their time and thread; written out when the task finishes. */
    public static class StageLog {
        public static boolean enabled = false;

        private final StringBuilder stages = new StringBuilder();
        private final long start = SystemClock.elapsedRealtime();

        public void add(String status, long threadId) {
            stages.append(String.format(" %s@%d(t%d)", status, SystemClock.elapsedRealtime() - start, threadId));
        }

        public void finish(String name) {
            d("%s:%s", name, stages);
        }
    }
}
