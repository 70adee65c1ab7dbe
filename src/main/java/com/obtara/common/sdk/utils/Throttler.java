/*
 * Rate-limits actions through one shared instance. isIntervalPassed accepts a call when enough
 * uptime has passed since the last accepted call, and records that call. hasElapsedSince compares
 * wall-clock time against a start time the caller supplies. reset clears the stored trigger time
 * so the next isIntervalPassed call is accepted. The state lives in fields of the singleton, so
 * every caller of getInstance shares one trigger time.
 */
package com.obtara.common.sdk.utils;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/***********************************
 *
 * 防抖动工具
 */
public class Throttler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Uptime of the last accepted isIntervalPassed call; 0 means no call has been accepted yet.
     */
    private long lastTriggerTime;
    private long lastCheckTime;

    public static Throttler getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10875, new Class[0], Throttler.class);
        if (result.isSupported) {
            return (Throttler) result.result;
        }

        // The holder class is initialized on first access, so class-loading rules create the
        // instance lazily and exactly once.
        return SingletonHolder.INSTANCE;
    }

    private Throttler() {

    }

    /**
     * 传入间隔，判断是否过间隔
     *
     * @param interval 时间间隔（毫秒）
     * @return true    间隔已过，或者第一次初始化
     */
    public boolean isIntervalPassed(int interval) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(interval)}, this, changeQuickRedirect, false, 10877, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // With interval 500, a first call at uptime 1000 returns true. A call at 1300 returns
        // false and keeps 1000. A call at 1600 returns true and moves the trigger to 1600.
        // Rejected calls do not push the window forward.
        if (lastTriggerTime == 0) {
            lastTriggerTime = SystemClock.uptimeMillis();
            return true;
        }
        lastCheckTime = SystemClock.uptimeMillis();
        if (lastCheckTime - lastTriggerTime < interval) {
            return false;
        } else {
            lastTriggerTime = lastCheckTime;
            return true;
        }
    }


    /**
     * 以Unix时间戳为参照，判断是否出过特定时间
     *
     * @param time     起始时间
     * @param interval 时间间隔
     * @return 是否走过interval时间间隔
     */
    public boolean hasElapsedSince(long time, int interval) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time), new Integer(interval)}, this, changeQuickRedirect, false, 10878, new Class[]{Long.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // This uses System.currentTimeMillis, so time must be a wall-clock timestamp in
        // milliseconds, not an uptime value. The boundary counts as elapsed: start 10000, interval
        // 3000 and now 13000 give true. lastTriggerTime is not touched.
        lastCheckTime = System.currentTimeMillis();
        return lastCheckTime - time >= interval;
    }

    public void reset() {
        // Only the trigger time is cleared; lastCheckTime keeps its value until the next check
        // overwrites it.
        lastTriggerTime = 0;
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final Throttler INSTANCE = new Throttler();
    }
}
