package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's LoadControl (the library is not served). */
public interface LoadControl {
}
