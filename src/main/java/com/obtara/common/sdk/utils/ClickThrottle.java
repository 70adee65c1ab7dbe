/*
 * Process-wide rate gate for clicks: a lazily created singleton remembers when it last let an
 * action through and grants the next only after the given interval in milliseconds.
 */
package com.obtara.common.sdk.utils;

import android.os.SystemClock;

/**
 * 控制点击事件是否执行
 */

public class ClickThrottle {

    private long lastTriggerTime;
    private long checkTime;

    public static ClickThrottle getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ClickThrottle instance = new ClickThrottle();
    }

    private ClickThrottle() {
    }

    /**
     * 每次间隔时间，是否有权限操作
     * @param interval 控制间隔时间
     */
    public boolean tryAcquire(int interval) {
        boolean isAcquired = false;
        // Zero means never triggered or reset, so the first call afterwards always passes.
        if (lastTriggerTime == 0) {
            lastTriggerTime = SystemClock.uptimeMillis();
            isAcquired = true;
        } else {
            checkTime = SystemClock.uptimeMillis();
            // With interval 500 and last 1000, a call at 1400 is refused and last stays 1000; one
            // at 1500 passes and last becomes 1500.
            if (checkTime - lastTriggerTime >= interval) {
                isAcquired = true;
                lastTriggerTime = checkTime;
            }
        }
        return isAcquired;
    }

    /**
     * 间隔时间是否已经到
     *
     * @param triggerTime 指定的上一次触发时间
     * @param interval    控制间隔时间
     */
    public boolean isElapsedSince(long triggerTime, int interval) {
        // Uses wall-clock time, unlike tryAcquire, so triggerTime must come from
        // System.currentTimeMillis.
        checkTime = System.currentTimeMillis();
        return checkTime - triggerTime >= interval;
    }

    public void reset() {
        lastTriggerTime = 0;
    }
}
