package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer's DataSource (the library is not served). */
public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }
}
