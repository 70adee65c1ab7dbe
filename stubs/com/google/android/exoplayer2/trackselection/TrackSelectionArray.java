package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer's TrackSelectionArray (the library is not served). */
public final class TrackSelectionArray {
}
