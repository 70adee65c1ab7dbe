package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer's DataSink (the library is not served). */
public interface DataSink {
    interface Factory {
        DataSink createDataSink();
    }
}
