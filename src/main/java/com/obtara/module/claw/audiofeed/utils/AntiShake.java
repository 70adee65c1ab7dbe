/*
 * Debounces repeated actions per key: a key's stored time is the moment a call was last let
 * through, and a call counts as shaking when it comes within the interval of that time. The map
 * keeps at most 50 keys and drops the one inserted earliest.
 */
package com.obtara.module.claw.audiofeed.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 防抖工具类
 */
public class AntiShake {

    private static int defaultIntervalMillis = 500;

    private static int maxEntries = 50;

    /**
     * Insertion order is used, so re-putting an existing key does not make it newer for eviction.
     */
    private static Map<String, Long> lastTimes = new LinkedHashMap<String, Long>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > maxEntries;
        }
    };

    public static boolean isShaking(Object flag) {
        return isShaking(flag, defaultIntervalMillis);
    }

    //通过时间判断间隔
    public static boolean isShaking(Object flag, int intervalMillis) {
        // Keys are compared by flag.toString(), so distinct objects with equal strings share one
        // timer, and a null flag throws.
        Long time = lastTimes.get(flag.toString());
        boolean isShaking;
        if (time == null) {
            lastTimes.put(flag.toString(), System.currentTimeMillis());
            return false;
        } else {
            long now = System.currentTimeMillis();
            long newIntervalMillis = now - time;
            isShaking = newIntervalMillis <= intervalMillis;
        }
        // With the default 500 ms, a call 300 ms after an accepted one is shaking and leaves the
        // stored time alone, so the window counts from the last accepted call.
        if (!isShaking) {
            lastTimes.put(flag.toString(), System.currentTimeMillis());
        }
        return isShaking;
    }

}
