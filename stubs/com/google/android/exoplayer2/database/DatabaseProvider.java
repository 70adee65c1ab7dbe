package com.google.android.exoplayer2.database;

/** Stand-in for ExoPlayer's DatabaseProvider (the library is not served). */
public interface DatabaseProvider {
}
