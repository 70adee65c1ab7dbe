package com.google.android.exoplayer2.video;

/** Stand-in for ExoPlayer's VideoListener (the library is not served). */
public interface VideoListener {
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {}
}
