package com.obtara.module.record.db.storage;

import com.obtara.module.record.db.storage.disk.DiskStorage;

import java.io.IOException;

/**
 * Hands out one process-wide DiskStorage, built on first use under double-checked locking.
 */
public class StorageProvider {
    private static Storage storage;
    public static Storage getStorage(String fileName) throws IOException {
        // Only the first call's fileName is used; later calls return the same storage whatever
        // name they pass.
        if (storage == null) {
            synchronized (StorageProvider.class){
                if (storage == null) {
                    storage = new DiskStorage(fileName);
                }
            }
        }
        return storage;
    }
}
