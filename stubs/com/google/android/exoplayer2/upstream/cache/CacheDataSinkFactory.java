package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSink;

/** Stand-in for ExoPlayer's CacheDataSinkFactory (the library is not served). */
public final class CacheDataSinkFactory implements DataSink.Factory {
    public CacheDataSinkFactory(Cache cache, long fragmentSize) {
    }

    @Override
    public DataSink createDataSink() {
        return new DataSink() {};
    }
}
