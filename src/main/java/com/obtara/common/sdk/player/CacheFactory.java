/*
 * Hands out one process-wide ExoPlayer SimpleCache, built on the first call with a
 * least-recently-used evictor capped at maxBytes; later calls return that instance and ignore
 * their arguments.
 */
package com.obtara.common.sdk.player;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class CacheFactory {
    private static SimpleCache cache;

    public static SimpleCache getCache(File cacheDirectory, int maxBytes) {
        if (cache == null) {
            cache = new SimpleCache(cacheDirectory, new LeastRecentlyUsedCacheEvictor(maxBytes), null, null, false,
                false);
        }
        return cache;
    }
}
