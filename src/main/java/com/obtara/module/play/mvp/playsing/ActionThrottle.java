/*
 * Process-wide singleton that rate-limits an action by uptime: checkInterval passes the first call
 * and any call at least the given milliseconds after the last passing one, and reset makes the
 * next call pass.
 */
package com.obtara.module.play.mvp.playsing;

import android.os.SystemClock;

public class ActionThrottle {
    private long lastTriggerTime;

    private ActionThrottle() {
    }

    public static ActionThrottle getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private long lastCheckTime;

    public void reset() {
        lastTriggerTime = 0;
    }

    /**
     * 检查间隔，如果时间间隔，则重置当前时间，否则保留上次重置时间
     *
     * @param micro 时间间隔
     * @return 如果小于时间间隔，返回false，否则返回true
     */
    public boolean checkInterval(int micro) {
        long now = SystemClock.uptimeMillis();
        // Zero means no prior trigger, so the first call after construction or reset passes and
        // starts the window.
        if (lastTriggerTime == 0) {
            lastTriggerTime = now;
            return true;
        }
        lastCheckTime = now;
        // Example: trigger at 1000 with interval 500; a call at 1300 fails without moving the
        // window, and one at 1500 passes and restarts it.
        if (now - lastTriggerTime < micro) {
            return false;
        }
        lastTriggerTime = now;
        return true;
    }

    private static class SingletonHolder {
        private static final ActionThrottle INSTANCE = new ActionThrottle();
    }
}
