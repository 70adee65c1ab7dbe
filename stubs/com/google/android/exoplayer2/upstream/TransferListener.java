package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer's TransferListener (the library is not served). */
public interface TransferListener {
}
