/*
 * Keeps a single shared throttle that lets an action run only when enough uptime has passed since
 * the last allowed run.
 */
package com.obtara.module.play.mvp.playsing;

import android.os.SystemClock;

/**
 * 基于时间控制的限流器
 */
public class ThrottleTimer {

    /**
     * lastTriggerTime is the uptime of the last allowed action, where 0 means none yet;
     * lastCheckTime holds the uptime of the most recent check after the first.
     */
    private long lastTriggerTime, lastCheckTime;

    /**
     * The holder class is loaded only on first use, so the single instance is created lazily and
     * only once.
     */
    public static ThrottleTimer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ThrottleTimer() {
    }

    /**
     * 当前Action是否允许执行
     *
     * @param thresholdInMillis 阈值，单位毫秒
     * @return true:允许执行，false:不允许执行
     */
    public boolean allowAction(int thresholdInMillis) {
        // The elapsed time is measured only from the last allowed run, so with threshold 500 and a
        // first call at 1000, a call at 1300 is refused and a call at 1600 is allowed and starts a
        // new window from 1600.
        if (lastTriggerTime == 0) {
            // 第一次是总是允许自己的操作
            lastTriggerTime = SystemClock.uptimeMillis();
            return true;
        }

        boolean state = false;
        lastCheckTime = SystemClock.uptimeMillis();
        long us = lastCheckTime - lastTriggerTime;
        if (us >= thresholdInMillis) {
            state = true;
            lastTriggerTime = lastCheckTime;
        }
        return state;
    }

    /**
     * Setting the time back to 0 makes the next allowAction call pass unconditionally.
     */
    public void reset() {
        lastTriggerTime = 0;
    }

    private static class InstanceHolder {
        private static final ThrottleTimer INSTANCE = new ThrottleTimer();
    }

}
