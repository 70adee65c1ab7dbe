package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's PlaybackParameters (the library is not served). */
public final class PlaybackParameters {
}
