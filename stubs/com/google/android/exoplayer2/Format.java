package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's Format (the library is not served): the fields the app reads. */
public final class Format {
    public String id;
    public String sampleMimeType;
}
