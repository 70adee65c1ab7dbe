/*
 * Static file helpers for an Android app: deleting, moving and copying files and directories,
 * reading or copying bundled assets, checking a file against an MD5 string, creating a directory
 * with a checked result, and unpacking a zip archive. Every method first passes its arguments to
 * PatchProxy.proxy with changeQuickRedirect, and when the result reports isSupported it returns
 * that result, or just returns, without running its own body. delete builds on exists and
 * deleteDirectory, length(String) hands off to length(File), and getJsonString, copyFile,
 * copyAssetsToSD and unZipFile release their streams through closeQuietly. Most helpers print or
 * log failures and carry on, while moveFile, copyAssetsFilesToSDThrow, both copyFile overloads,
 * copyAssetsToSD and mkdirChecked pass IOException to the caller.
 */
package com.tortavio.songstudio.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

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
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

/**
 * 文件处理工具类
 */
public class FileUtil {
    private static final String FILE_PROVIDER = "com.tortavio.fileprovider";
    /**
     * Log tag used by closeQuietly and mkdirChecked.
     */
    public static final String TAG = "FileUtil";
    /**
     * Handed to each PatchProxy.proxy call below; whenever the returned result is not isSupported,
     * the method falls through to its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 删除文件/文件夹
     *
     * @param file 文件或者文件夹
     */
    public static void delete(File file) {
        if (PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 5823, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        // exists(File) returns false for null, so a null argument ends here as quietly as a
        // missing path; something that exists but is neither a file nor a directory is left in
        // place.
        if (!exists(file)) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            // deleteDirectory empties the tree depth-first and then removes the directory itself.
            deleteDirectory(file);
        }
    }

    /**
     * 移动文件/重命名文件
     *
     * @param src 源文件
     * @param dst 目标文件
     */
    public static void moveFile(File src, File dst) throws IOException {
        if (PatchProxy.proxy(new Object[]{src, dst}, null, changeQuickRedirect, true, 5822, new Class[]{File.class, File.class}, Void.TYPE).isSupported) {
            return;
        }
        // renameTo can fail, for example across storage volumes. If FileUtils.moveFile throws, src is kept
        // because delete is never reached.
        boolean moved = src.renameTo(dst);
        if (!moved) {
            // Commons IO FileUtils.moveFile copies the file and removes the source itself; it
            // throws if dst already exists or if the copy cannot be completed.
            FileUtils.moveFile(src, dst);
            // After a successful FileUtils.moveFile the source is normally gone, so delete returns
            // at its exists check.
            delete(src);
        }
    }

    /**
     * 删除文件夹下面的所有文件
     *
     * @param directory 要删除文件夹
     */
    public static void deleteDirectory(File directory) {
        if (PatchProxy.proxy(new Object[]{directory}, null, changeQuickRedirect, true, 5836, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing directory skips the loop and only the final delete runs; if listFiles returns
        // null, the method returns before that final delete, so the directory stays on disk.
        if (directory.exists()) {
            // 获取目录下的所有文件
            File[] files = directory.listFiles();
            // 查看是否能够获取到文件列表,不能的时候返回.可能sdcard不可用
            if (files == null)
                return;
            // 遍历所有的文件或文件夹
            for (int i = 0; i < files.length; i++) { // 如果是文件则删除
                // Recursion empties and removes each subdirectory before this loop moves on, so by
                // the time the final delete runs the directory is empty unless a child delete
                // failed.
                if (files[i].isDirectory())
                    deleteDirectory(files[i]);
                else
                    files[i].delete();
            }
        }
        // 删除空文件夹
        directory.delete();
    }

    /**
     * 文件或者是文件夹是否存在
     */
    public static boolean exists(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 5820, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Null and empty strings both count as missing without touching the file system.
        if (TextUtils.isEmpty(path))
            return false;
        File file = new File(path);
        return file.exists();
    }

    /**
     * 文件或者是文件夹是否存在
     */
    public static boolean exists(File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 5821, new Class[]{File.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (file == null)
            return false;
        return file.exists();
    }

    /**
     * 文件大小
     */
    public static long length(String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 5831, new Class[]{String.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // Null or empty paths and missing files both give 0, so a result of 0 does not tell a
        // missing file from an empty one.
        if (TextUtils.isEmpty(path))
            return 0;
        File file = new File(path);
        return length(file);
    }

    /**
     * 文件大小
     */
    public static long length(File file) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 5830, new Class[]{File.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        if (!exists(file))
            return 0;
        return file.length();
    }

    /**
     * Reads the asset at path and joins its lines with no separator, so the lines "{", "\"a\":1"
     * and "}" become {"a":1}. Any failure, including a missing asset, is printed and the text read
     * so far is returned, which is an empty string when open fails. Decoding uses the platform
     * default charset.
     */
    public static String getJsonString(Context context, String path) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, path}, null, changeQuickRedirect, true, 5819, new Class[]{Context.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder builder = new StringBuilder();
        BufferedReader bfReader = null;
        try {
            bfReader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(path)));
            String line = null;
            while ((line = bfReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closeQuietly accepts null, which covers the case where open threw before bfReader
            // was assigned.
            closeQuietly(bfReader);
        }
        return builder.toString();
    }

    /**
     * 获取文件扩展名,比如 .jpg
     */
    public static String getFileExtensionName(String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 5818, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (!TextUtils.isEmpty(name)) {
            // lastIndexOf takes the final dot in the whole string: "song.mp3.bak" gives ".bak",
            // ".nomedia" gives the whole name, and a dot in a directory part, as in "a.b/c", gives
            // ".b/c".
            int pos = name.lastIndexOf(".");
            if (pos > -1) {
                return name.substring(pos);
            }
        }
        // Null is returned for null or empty input and for names with no dot.
        return null;
    }

    /**
     * 拷贝文件夹下面的资源文件到SD卡
     * eg: copyAssetsFilesToSD(context, baseSdCardPath, "songstudio");
     *
     * @param context    上下文
     * @param destFile   要拷贝到SD卡的目录
     * @param assestPath assets目录下的路径
     */
    public static void copyAssetsFilesToSD(Context context, String destFile, String assestPath) {
        if (PatchProxy.proxy(new Object[]{context, destFile, assestPath}, null, changeQuickRedirect, true, 5826, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            // AssetManager.list returns an empty array for a plain file, so a non-empty list is
            // treated as a directory; an empty asset directory therefore goes down the file
            // branch, where open fails and the exception is printed.
            String[] fileNames = context.getAssets().list(assestPath);
            if (fileNames.length > 0) { // 如果是目录
                File file = new File(destFile);
                file.mkdirs(); // 如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    // Both paths grow by "/" + name, so the asset "songstudio/a.mp3" goes to
                    // destFile + "/a.mp3"; each child catches its own failures, so one bad child
                    // does not stop its siblings.
                    copyAssetsFilesToSD(context, destFile + "/" + fileName, assestPath + "/"
                            + fileName);
                }
            } else { // 如果是文件
                inputStream = context.getAssets().open(assestPath);
                // FileOutputStream creates or truncates the target, and its parent must already
                // exist; the mkdirs in the directory branch provides it for nested entries.
                fos = new FileOutputStream(new File(destFile));
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = inputStream.read(buffer)) != -1) { // 循环从输入流读取  buffer字节
                    fos.write(buffer, 0, byteCount);   // 将读取的输入流写入到输出流
                }
                fos.flush();   // 刷新缓冲区
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (fos != null)
                    fos.close();
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
    }

    /**
     * 拷贝文件夹下面的资源文件到SD卡
     * eg: copyAssetsFilesToSDThrow(context, baseSdCardPath, "songstudio");
     *
     * @param context    上下文
     * @param destFile   要拷贝到SD卡的目录
     * @param assestPath assets目录下的路径
     * @throws IOException
     */
    public static void copyAssetsFilesToSDThrow(Context context, String destFile, String assestPath) throws IOException {
        // Same walk as copyAssetsFilesToSD, but failures on assestPath or any of its children
        // propagate to the caller.
        if (PatchProxy.proxy(new Object[]{context, destFile, assestPath}, null, changeQuickRedirect, true, 5827, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            String[] fileNames = context.getAssets().list(assestPath);
            // An exception in any child ends this loop, so earlier siblings stay copied and later
            // ones are not attempted.
            if (fileNames.length > 0) { // 如果是目录
                File file = new File(destFile);
                file.mkdirs(); // 如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    copyAssetsFilesToSDThrow(context, destFile + "/" + fileName, assestPath + "/"
                            + fileName);
                }
            } else { // 如果是文件
                inputStream = context.getAssets().open(assestPath);
                fos = new FileOutputStream(new File(destFile));
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = inputStream.read(buffer)) != -1) { // 循环从输入流读取  buffer字节
                    fos.write(buffer, 0, byteCount);   // 将读取的输入流写入到输出流
                }
                fos.flush();   // 刷新缓冲区
            }
        } catch (Exception e) {
            // The try block throws only IOException or unchecked exceptions, so Java's precise
            // rethrow lets the method declare just IOException.
            throw e;
        } finally {
            if (inputStream != null)
                inputStream.close();
            if (fos != null)
                fos.close();
        }
    }

    /**
     * 复制文件到目标文件
     *
     * @param src  源文件
     * @param dest 目标文件
     */
    public static void copyFile(File src, File dest) throws IOException {
        if (PatchProxy.proxy(new Object[]{src, dest}, null, changeQuickRedirect, true, 5828, new Class[]{File.class, File.class}, Void.TYPE).isSupported) {
            return;
        }
        // Opening dest creates or truncates it; the stream overload closes both streams once the
        // copy ends.
        copyFile(new FileInputStream(src), new FileOutputStream(dest));
    }

    /**
     * 复制文件到目标文件
     *
     * @param fis 源文件
     * @param fos 目标文件
     */
    public static void copyFile(InputStream fis, OutputStream fos) throws IOException {
        if (PatchProxy.proxy(new Object[]{fis, fos}, null, changeQuickRedirect, true, 5829, new Class[]{InputStream.class, OutputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            byte[] buffer = new byte[1024];
            int length = 0;
            // With a non-empty buffer, InputStream.read returns -1 at end of stream and never 0,
            // so the loop ends only at end of input.
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
        } finally {
            // Both streams are closed even when a read or write throws, so the caller gives up
            // ownership of them and must not use them afterwards.
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    /**
     * Copies a single asset file to destPath; unlike copyAssetsFilesToSD it does not walk
     * directories or create parent directories, and failures reach the caller as IOException.
     */
    public static void copyAssetsToSD(Context context, String destPath, String srcPath) throws IOException {
        if (PatchProxy.proxy(new Object[]{context, destPath, srcPath}, null, changeQuickRedirect, true, 5825, new Class[]{Context.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        OutputStream os = null;
        InputStream is = null;
        try {
            os = new FileOutputStream(destPath);
            is = context.getAssets().open(srcPath);
            byte[] buffer = new byte[1024];
            int length = is.read(buffer);
            while (length > 0) {
                os.write(buffer, 0, length);
                length = is.read(buffer);
            }
            os.flush();
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    /**
     * Null is accepted and ignored so callers can pass a stream whose opening failed; only
     * IOException is caught and logged, and any other exception from close still propagates.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 5834, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final IOException ioe) {
            Log.w(TAG, "Failed to close resource", ioe);
        }
    }

    public static boolean checkFile(String path, final String md5) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path, md5}, null, changeQuickRedirect, true, 5832, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!exists(path)) {
            return false;
        }
        // A null or empty md5 means no content check, so any existing path passes.
        if (TextUtils.isEmpty(md5))
            return true;
        String fileMd5 = MD5Util.calculateMD5(new File(path));
        // TextUtils.equals is null-safe and case-sensitive, so the expected string must use the
        // same letter case that MD5Util.calculateMD5 produces, and a null digest never matches a
        // non-empty md5.
        return TextUtils.equals(md5, fileMd5);
    }

    public static void mkdirChecked(File dir) throws IOException {
        if (PatchProxy.proxy(new Object[]{dir}, null, changeQuickRedirect, true, 5833, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        // mkdir creates only the last path element, so a missing parent makes this fail; success
        // is judged by isDirectory rather than by mkdir's return value, so a directory that
        // already exists passes.
        dir.mkdir();
        if (!dir.isDirectory()) { // log some clues
            File parent = dir.getParentFile();
            if (parent == null) {
                Log.e(TAG, "Failed to create dir " + dir.getPath() + ". Parent file is null.");
            } else {
                Log.e(TAG, "Failed to create dir " + dir.getPath() +
                        ". parent file is a dir " + parent.isDirectory() +
                        ", a file " + parent.isFile() +
                        ", exists " + parent.exists() +
                        ", readable " + parent.canRead() +
                        ", writable " + parent.canWrite());
            }
            // A regular file already sitting at dir also ends here.
            throw new IOException("Failed to create directory " + dir.getPath());
        }
    }

    public static void unZipFile(File srcFile, File destDir) {
        if (PatchProxy.proxy(new Object[]{srcFile, destDir}, null, changeQuickRedirect, true, 5835, new Class[]{File.class, File.class}, Void.TYPE).isSupported) {
            return;
        }
        // File.delete removes only a file or an empty directory, so a non-empty destDir stays and
        // the archive is merged into it.
        if (destDir.exists()) {
            destDir.delete();
        }
        destDir.mkdirs();
        ZipInputStream inZip = null;
        FileInputStream is = null;
        String unZipPath = destDir.getAbsolutePath();
        try {
            is = new FileInputStream(srcFile);
            inZip = new ZipInputStream(is);// 将源文件解压到指定目录
            // The trailing separator makes the prefix check compare whole path segments: for
            // destDir /data/out the entry "../x" resolves to /data/x and is skipped, and a sibling
            // such as /data/out2 also fails the check.
            String canonicalDest = destDir.getCanonicalPath() + File.separator;
            ZipEntry zipEntry = inZip.getNextEntry();// 遍历压缩包下的所有文件
            byte[] buffer = new byte[1024 * 1024];// 分块读取zip中的文件
            while (zipEntry != null) {
                // 跳过会解压到目标目录之外的条目
                if (!new File(unZipPath + File.separator + zipEntry.getName()).getCanonicalPath().startsWith(canonicalDest)) {
                    // Skipped entries must still advance the stream, or the loop would keep
                    // reading the same entry.
                    zipEntry = inZip.getNextEntry();
                    continue;
                }
                if (!zipEntry.isDirectory()) { // 非文件夹则直接保存到指定目录
                    File file = new File(unZipPath + File.separator + zipEntry.getName());
                    // Files that already exist are not overwritten; getNextEntry then skips the
                    // unread data of this entry.
                    if (!file.exists()) {
                        File parent = file.getParentFile();
                        if(parent != null && !parent.exists()){
                            parent.mkdirs();
                        }
                        FileOutputStream fos = null;
                        try {
                            file.createNewFile();
                            fos = new FileOutputStream(file);
                            int len;
                            // ZipInputStream.read returns -1 at the end of the current entry, so
                            // this copies exactly one entry through the shared 1 MB buffer.
                            while ((len = inZip.read(buffer)) > 0) {
                                fos.write(buffer, 0, len);
                            }
                        } finally{
                            closeQuietly(fos);
                        }
                    }
                } else {// 如果是文件夹名称
                    File file = new File(unZipPath + File.separator + zipEntry.getName());
                    if (!file.exists()) {
                        // Directory entries use mkdir, so a missing parent is left for a later
                        // file entry's parent.mkdirs to create.
                        file.mkdir();
                    }
                }
                zipEntry = inZip.getNextEntry();
            }
        } catch (Exception e) {
            // Any failure stops extraction at the current entry; files already written stay on
            // disk.
            e.printStackTrace();
        } finally {
            // Closing the ZipInputStream also closes the FileInputStream under it, so the second
            // close has nothing left to do.
            if (inZip != null) {
                closeQuietly(inZip);
            }
            if (is != null) {
                closeQuietly(is);
            }
        }
    }
}
