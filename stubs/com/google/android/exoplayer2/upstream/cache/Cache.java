package com.google.android.exoplayer2.upstream.cache;

/** Stand-in for ExoPlayer's Cache (the library is not served). */
public interface Cache {
}
