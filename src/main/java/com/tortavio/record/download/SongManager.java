package com.tortavio.record.download;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The songs whose files are being downloaded for recording, by song id.
 */
public class SongManager {
    private static final SongManager INSTANCE = new SongManager();

    private final Set<Integer> downloading = ConcurrentHashMap.newKeySet();

    public static SongManager getInstance() {
        return INSTANCE;
    }

    public boolean isDownloading(int songId) {
        return downloading.contains(songId);
    }
}
