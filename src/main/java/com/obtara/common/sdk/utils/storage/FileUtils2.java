package com.obtara.common.sdk.utils.storage;

import android.content.Context;
import android.text.TextUtils;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * FileUtil2's file helpers plus the path-based ones the downloaders, caches and sharing call.
 */
public class FileUtils2 extends FileUtil2 {

    /** The app's own folder on the external storage (where the emotion files also live). */
    public static File getRootDir() {
        File root = new File(getExternalStorageDirectory(), ".ktv");
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    public static String getCacheDir() {
        return ArmsUtils.getContext().getCacheDir().getAbsolutePath();
    }

    /** A user id or name made safe to use as a file name. */
    public static String toFileName(String name) {
        return name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static boolean exists(String path) {
        return pathExists(path);
    }

    public static boolean isFileValid(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        deleteFile(file);
        return !file.exists();
    }

    public static boolean deleteFolder(File folder) {
        deleteFile(folder);
        return folder == null || !folder.exists();
    }

    public static boolean deleteDirectory(File folder) {
        return deleteFolder(folder);
    }

    /** Makes the parent folder of a file about to be written and drops an old copy. */
    public static void prepareFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            deleteFile(file);
        }
    }

    public static boolean verifyChecksum(String path, String md5) {
        return !TextUtils.isEmpty(md5) && checkFileMd5(path, md5);
    }

    public static boolean checkMd5(String path, String md5) {
        return verifyChecksum(path, md5);
    }

    public static boolean copyAssetToFile(Context context, String targetPath, String assetName) {
        File target = new File(targetPath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            copyStream(context.getAssets().open(assetName), new FileOutputStream(target));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Empties a cache folder, then puts back the files the app ships for it in assets/assetDir. */
    public static void clearCacheDir(Context context, String dirPath, String assetDir) {
        File dir = new File(dirPath);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        if (!TextUtils.isEmpty(assetDir)) {
            copyAssets(context, dirPath, assetDir);
        }
    }
}
