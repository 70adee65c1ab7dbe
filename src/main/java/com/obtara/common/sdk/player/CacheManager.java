/*
 * Lazily creates one process-wide ExoPlayer SimpleCache with least-recently-used eviction and
 * hands the same instance to every later caller.
 */
package com.obtara.common.sdk.player;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class CacheManager {

    private static SimpleCache cache;

    /**
     * Only the first call's directory and byte limit are used; later arguments are ignored.
     */
    public static SimpleCache getCache(File cacheDir, int size) {
        if (cache == null) {
            cache = new SimpleCache(cacheDir, new LeastRecentlyUsedCacheEvictor(size), null, null, false, false);
        }

        return cache;
    }
}
