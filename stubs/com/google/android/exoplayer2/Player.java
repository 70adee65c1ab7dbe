package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's Player interface (the ExoPlayer library is not served): the playback
 * state constants the app compares against. Extend with the members your code calls.
 */
public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
}
