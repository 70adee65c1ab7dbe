package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** Stand-in for ExoPlayer's DefaultDataSourceFactory (the library is not served). */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
    }

    @Override
    public DataSource createDataSource() {
        // Always file-only, unlike ExoPlayer's multi-scheme DefaultDataSource.
        return new FileDataSource();
    }
}
