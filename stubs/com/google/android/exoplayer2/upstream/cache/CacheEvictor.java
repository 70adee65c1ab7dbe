package com.google.android.exoplayer2.upstream.cache;

/** Stand-in for ExoPlayer's CacheEvictor (the library is not served). */
public interface CacheEvictor {
}
