/*
 * Resolves, and creates when missing, folders under ".claw" in the app's external cache directory,
 * with nested "playsing" subfolders. Each getter goes through getOrCreateDir and returns null when
 * its parent is unavailable, except getInstrumentDir.
 */
package com.obtara.module.core.storage;

import androidx.annotation.NonNull;

import com.obtara.common.sdk.utils.file.AppDirs;

import java.io.File;

public class CacheDirs {

    public static File getAppDir() {
        return getOrCreateDir(AppDirs.getExternalCacheDirectory(), ".claw");
    }

    /**
     * Returns null when baseDir is null or not a directory. Otherwise it calls mkdirs only if the
     * folder is absent and returns the File.
     */
    private static File getOrCreateDir(File baseDir, @NonNull String dirName) {
        if (baseDir != null && baseDir.isDirectory()) {
            File dir = new File(baseDir, dirName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
        return null;
    }

    public static File getSubDir(@NonNull String dirName) {
        return getOrCreateDir(getAppDir(), dirName);
    }

    public static File getInstrumentDir() {
        // If getPlaysingDir returns null, new File(null, "instrument") yields the relative path
        // "instrument" rather than null.
        File destFile = getPlaysingDir();
        destFile = new File(destFile, "instrument");
        if (!destFile.exists()) {
            destFile.mkdirs();
        }
        return destFile;
    }

    public static File getMagicDownloadDir() {
        return getOrCreateDir(getPlaysingDir(), "magicdownload");
    }

    public static File getMagicBuildinDir() {
        return getOrCreateDir(getPlaysingDir(), "magicbuildin");
    }

    public static File getPlaysingDir() {
        return getOrCreateDir(getAppDir(), "playsing");
    }

    public static File getPlayerCacheDir() {
        return getOrCreateDir(getPlaysingDir(), "player_cache");
    }
}
