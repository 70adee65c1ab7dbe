package com.google.android.exoplayer2.decoder;

/** Stand-in for ExoPlayer's DecoderCounters (the library is not served). */
public final class DecoderCounters {
}
