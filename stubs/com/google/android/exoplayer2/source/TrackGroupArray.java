package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer's TrackGroupArray (the library is not served). */
public final class TrackGroupArray {
}
