package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer's ExtractorsFactory (the library is not served). */
public interface ExtractorsFactory {
}
