/*
 * Static helpers for files and app assets: reading an asset as text, checking existence and size,
 * deleting, moving, copying, and building a Uri for a file. The length checks chain getPathLength
 * into getFileLength into fileExists, so a null, empty or missing path yields 0 rather than an
 * error. moveFile falls back to copying followed by deleteRecursively, and every copy routine
 * closes both of its streams through closeQuietly. Each method first asks PatchProxy.proxy and
 * returns that result when it reports isSupported.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reads the asset line by line and appends the lines with no separator, so "a\nb" comes back
     * as "ab". On any exception the stack trace is printed and whatever was read so far is
     * returned, which may be an empty string.
     */
    public static String readAssetText(Context context, String assetPath) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, assetPath}, null, changeQuickRedirect, true, 10667, new Class[]{Context.class, String.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        String line;
        try {
            br = new BufferedReader(new InputStreamReader(context.getAssets().open(assetPath)));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closeQuietly accepts null, which covers the case where opening the asset threw
            // before br was assigned.
            closeQuietly(br);
        }
        return sb.toString();
    }

    /**
     * A null or empty path returns false without touching the file system.
     */
    public static boolean pathExists(String path) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 10668, new Class[]{String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * Returns true only when the path exists and its length is greater than zero, so an existing
     * empty file gives false.
     */
    public static boolean hasContent(String path) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 10669, new Class[]{String.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.length() > 0;
    }

    /**
     * Below Android N this returns a plain file Uri. From N on, FileProvider builds a content Uri
     * under a fixed authority, and getUriForFile throws IllegalArgumentException when the file
     * lies outside the provider's configured paths.
     */
    public static Uri getFileUri(File file) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 10681, new Class[]{File.class}, Uri.class);
        if (patchProxyResult.isSupported) {
            return (Uri) patchProxyResult.result;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(ArmsUtils.getContext(), "com.obtara.claw.fileprovider", file);
        }
    }

    public static boolean fileExists(File path) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 10670, new Class[]{File.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // Null is treated as "does not exist", which is what lets getFileLength, deleteFile and
        // deleteRecursively accept null.
        if (path == null) {
            return false;
        }
        return path.exists();
    }

    public static void moveFile(File fromFile, File toFile) throws IOException {
        if (PatchProxy.proxy(new Object[]{fromFile, toFile}, null, changeQuickRedirect, true, 10671, new Class[]{File.class, File.class}, Void.TYPE).isSupported) {
            return;
        }
        // renameTo is the fast path and can fail, for example across file systems. In that case
        // the content is copied and the source is deleted afterwards. If copyFile throws, the
        // delete is never reached and the source is kept.
        if (!fromFile.renameTo(toFile)) {
            FileUtils.copyFile(fromFile, toFile);
            deleteRecursively(fromFile);
        }
    }

    /**
     * Returns 0 both for a missing file and for an empty one, so callers cannot tell those two
     * cases apart from the result.
     */
    public static long getPathLength(String path) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 10684, new Class[]{String.class}, Long.TYPE);
        if (patchProxyResult.isSupported) {
            return (long) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return getFileLength(new File(path));
    }

    public static long getFileLength(File file) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 10683, new Class[]{File.class}, Long.TYPE);
        if (patchProxyResult.isSupported) {
            return (long) patchProxyResult.result;
        }
        if (!fileExists(file)) {
            return 0;
        }
        return file.length();
    }

    /**
     * A plain file is deleted directly and a directory is handed to FileUtils.deleteQuietly.
     * Missing files are skipped, and the outcome of each delete is ignored.
     */
    public static void deleteFile(File file) {
        if (PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 10673, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!fileExists(file)) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            FileUtils.deleteQuietly(file);
        }
    }

    /**
     * Deletes depth-first, removing the children before the directory itself, because File.delete
     * fails on a directory that is not empty. A null result from listFiles is handled like an
     * empty directory, so only the directory itself is deleted.
     */
    public static void deleteRecursively(File file) {
        if (PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 10672, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!fileExists(file)) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                deleteRecursively(childFiles[i]);
            }
            file.delete();
        }
    }

    public static void deletePath(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 10674, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A blank path returns before any File object is built, and a missing path returns right
        // after; only an existing path reaches the recursive delete.
        if (StringUtils2.isBlank(path)) {
            return;
        }
        if (!pathExists(path)) {
            return;
        }
        deleteRecursively(new File(path));
    }

    /**
     * The argument order is destination first and source second, which is the opposite of
     * copyFileContent.
     */
    public static void copyAsset(Context context, String dst, String src) throws IOException {
        if (PatchProxy.proxy(new Object[]{context, dst, src}, null, changeQuickRedirect, true, 10675, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        OutputStream out = null;
        InputStream in = null;
        try {
            out = new FileOutputStream(dst);
            in = context.getAssets().open(src);
            byte[] buffer = new byte[1024];
            int length = in.read(buffer);
            // read returns -1 at end of stream, and with a 1024-byte buffer it never returns 0, so
            // the loop ends only when the asset is exhausted.
            while (length > 0) {
                out.write(buffer, 0, length);
                length = in.read(buffer);
            }
            out.flush();
        } finally {
            // The input is closed first, then the output, including when reading or writing
            // throws; the exception still propagates to the caller.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static void copyFileContent(File src, File dst) throws IOException {
        if (PatchProxy.proxy(new Object[]{src, dst}, null, changeQuickRedirect, true, 10676, new Class[]{File.class, File.class}, Void.TYPE).isSupported) {
            return;
        }
        // copyStream closes both streams it is given, so nothing is left open after a successful
        // copy.
        copyStream(new FileInputStream(src), new FileOutputStream(dst));
    }

    /**
     * Closes both streams when it finishes or fails, so callers must not reuse them afterwards,
     * even when they opened them themselves.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        if (PatchProxy.proxy(new Object[]{in, out}, null, changeQuickRedirect, true, 10677, new Class[]{InputStream.class, OutputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            byte[] buffer = new byte[1024];
            int length = in.read(buffer);
            while (length > 0) {
                out.write(buffer, 0, length);
                length = in.read(buffer);
            }
            out.flush();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Null is ignored. An IOException from close is logged as a warning under the tag "FileUtil"
     * and swallowed, while any other exception propagates.
     */
    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 10680, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w("FileUtil", "Failed to close resource", e);
            }
        }
    }
}
