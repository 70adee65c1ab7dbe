package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer's FileDataSource (the library is not served). */
public final class FileDataSource implements DataSource {
    public static final class Factory implements DataSource.Factory {
        @Override
        public FileDataSource createDataSource() {
            return new FileDataSource();
        }
    }
}
