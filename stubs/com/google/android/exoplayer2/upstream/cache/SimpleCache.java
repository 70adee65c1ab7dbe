package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.database.DatabaseProvider;

import java.io.File;

/** Stand-in for ExoPlayer's SimpleCache (the library is not served): a cache folder, made on use. */
public final class SimpleCache implements Cache {
    private final File cacheDir;

    public SimpleCache(File cacheDir, CacheEvictor evictor, DatabaseProvider databaseProvider,
                       byte[] secretKey, boolean encrypt, boolean preferLegacyIndex) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }
}
