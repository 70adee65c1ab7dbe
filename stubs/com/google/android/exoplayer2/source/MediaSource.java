package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer's MediaSource (the library is not served). */
public interface MediaSource {
}
