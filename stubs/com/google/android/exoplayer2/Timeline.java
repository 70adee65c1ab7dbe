package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's Timeline (the library is not served). */
public abstract class Timeline {
}
