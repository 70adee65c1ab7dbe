package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer's DefaultExtractorsFactory (the library is not served). */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
