package com.jess.arms.integration.cache;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The kinds of cache the framework makes; each is sized from the device's memory class, between
 * its minimum and maximum entry counts.
 */
public enum CacheType {
    RETROFIT_SERVICE_CACHE(150),
    EXTRAS(500),
    ACTIVITY_CACHE(80),
    FRAGMENT_CACHE(80);

    private final int maxSize;

    CacheType(int maxSize) {
        this.maxSize = maxSize;
    }

    public int calculateCacheSize(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int targetMemoryCacheSize = (int) (activityManager.getMemoryClass() * 0.0005f * 1024);
        return Math.max(Math.min(targetMemoryCacheSize, maxSize), maxSize / 2);
    }
}
