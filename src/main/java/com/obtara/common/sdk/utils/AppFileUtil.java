/*
 * Reads asset text, copies assets and streams, checks whether files exist and how big they are,
 * deletes files or whole directory trees, and builds a Uri for a file. The path-based methods
 * first reject empty or blank paths and then hand off to the File-based ones. Those treat a null
 * or missing file as absent, so the size is 0 and delete does nothing. Every copy routine closes
 * its streams through closeQuietly, so callers give up the streams they pass in.
 */
package com.obtara.common.sdk.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.FileUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 文件相关帮助方法
 */
public class AppFileUtil {

    /**
     * Lines are appended with no separator, so the asset's line breaks are lost. A read error is
     * printed, and whatever was read so far is returned. That is an empty string if the asset
     * could not be opened.
     */
    public static String readAssetText(Context context, String asset) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(context.getAssets().open(asset)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppFileUtil.closeQuietly(bf);
        }
        return stringBuilder.toString();
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * 是否是非空文件
     *
     * @param filepath 文件路径
     */
    public static boolean isNonEmptyFile(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }
        File file = new File(filepath);
        return file.exists() && file.length() > 0;
    }

    public static Uri getFileUri(File file) {
        Uri uri;
        // Below Android N a plain file Uri is returned. From N on, FileProvider builds a content
        // Uri under a fixed authority, and it throws IllegalArgumentException unless a provider
        // with that authority is declared and its paths cover the file.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(ArmsUtils.getContext(), "com.obtara.claw.fileprovider", file);
        }
        return uri;
    }

    /**
     * Returns 0 for a null or missing file.
     */
    public static long getFileSize(File file) {
        if (!fileExists(file)) {
            return 0;
        }
        return file.length();
    }

    public static void deleteFile(File file) {
        if (!fileExists(file)) {
            return;
        }

        // Plain files are removed directly and directories go through the library's quiet delete.
        // A false result from delete is ignored.
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            FileUtils.deleteQuietly(file);
        }
    }

    public static boolean fileExists(File file) {
        if (file == null) {
            return false;
        }
        return file.exists();
    }

    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }

        File file = new File(path);
        return getFileSize(file);
    }

    /**
     * Children are deleted depth-first before their parent, so the parent is already empty when
     * its own delete runs.
     */
    public static void deleteRecursively(File file) {
        if (!fileExists(file)) {
            return;
        }

        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null when the directory can't be read. In that case, or when it is
            // empty, the directory itself is deleted directly.
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            file.delete();
        }

    }

    public static void deleteFileByPath(String path) {
        if (StringUtils.isBlank(path)) {
            return;
        }

        if (!fileExists(path)) {
            return;
        }

        File file = new File(path);
        deleteRecursively(file);
    }

    /**
     * The target is opened, and so created or truncated, before the asset is opened. A missing
     * asset therefore leaves an empty target file, and its IOException propagates after both
     * streams are closed.
     */
    public static void copyAsset(Context context, String targetPath,
                                 String source) throws IOException {
        InputStream is = null;
        OutputStream fos = null;
        try {
            fos = new FileOutputStream(targetPath);
            is = context.getAssets().open(source);
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) > 0) {
                fos.write(buffer, 0, byteCount);
            }
            fos.flush();
        } finally {
            AppFileUtil.closeQuietly(is);
            AppFileUtil.closeQuietly(fos);
        }
    }

    @SuppressWarnings("unused")
    public static void copyFile(File from, File to) throws IOException {
        copyStream(new FileInputStream(from), new FileOutputStream(to));
    }

    /**
     * Both streams are closed even on success, so the caller must not use them afterwards.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        try {
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) > 0) {
                os.write(buffer, 0, byteCount);
            }
            os.flush();
        } finally {
            AppFileUtil.closeQuietly(is);
            AppFileUtil.closeQuietly(os);
        }
    }

    /**
     * An IOException from close is logged as a warning rather than rethrown, and null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            Log.w("FileUtil", "Failed to close resource", ioe);
        }
    }
}
