package com.google.android.exoplayer2.upstream.cache;

/** Stand-in for ExoPlayer's LeastRecentlyUsedCacheEvictor (the library is not served). */
public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {
    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
