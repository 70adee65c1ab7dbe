/*
 * Gives the keyboard and downloaders other names for FileUtil2's emotion folders and its MD5 and
 * delete helpers, and adds lookups of one package's folder by name.
 */
package com.obtara.common.sdk.utils.file;

import android.text.TextUtils;

import java.io.File;

/**
 * FileUtil2's emotion folders and file helpers under the names the keyboard and downloaders call.
 */
public class EmotionFiles extends FileUtil2 {

    public static File getEmotionDir() {
        return getEmotionDirectory();
    }

    public static File getRecentDir() {
        return getRecentEmotionDirectory();
    }

    /** The folder of one emotion package. */
    public static File getEmotionFile(String packageName) {
        return new File(getEmotionDirectory(), packageName);
    }

    public static boolean hasEmotion(String packageName) {
        File dir = getEmotionFile(packageName);
        // list() returns null when the folder is missing or is not a folder, so true means it
        // exists and holds at least one entry.
        String[] children = dir.list();
        return children != null && children.length > 0;
    }

    public static String md5Hex(String text) {
        return getStringMd5(text);
    }

    public static boolean isExists(File file) {
        return fileExists(file);
    }

    public static void delete(File file) {
        deleteFile(file);
    }

    public static void deleteFile(String path) {
        // Null or empty paths are skipped rather than turned into a File.
        if (!TextUtils.isEmpty(path)) {
            deleteFile(new File(path));
        }
    }
}
