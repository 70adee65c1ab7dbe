/*
 * Static helpers for checking, sizing, deleting, moving and copying files, extracting zips,
 * copying asset trees, MD5 checks and emotion storage folders. The path-string methods guard
 * against empty strings and then delegate to the File-based ones: deletePath goes through
 * pathExists and deleteFile, and getPathSize goes through getFileSize. Zip extraction and asset
 * copying walk their source entry by entry, write each file through a reused byte buffer, and
 * close streams with closeQuietly. getRecentEmotionDirectory builds on getEmotionDirectory, which
 * builds on getExternalStorageDirectory; both emotion methods fall back to an app-private
 * directory from ArmsUtils' context.
 */
package com.obtara.common.sdk.utils.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.FileUtils;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.Md5Util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil2 {

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        // A null or missing file is a no-op, and a path that is neither a plain file nor a
        // directory is left alone.
        if (!fileExists(file)) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            FileUtils.deleteQuietly(file);
        }
    }

    public static boolean pathExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Gives 0 rather than failing for null or missing files, and getPathSize relies on this so
     * that an empty path also yields 0.
     */
    public static long getFileSize(File file) {
        if (!fileExists(file)) {
            return 0L;
        }
        return file.length();
    }

    public static long getPathSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        return getFileSize(new File(path));
    }


    public static boolean fileExists(File file) {
        if (file == null) {
            return false;
        }
        return file.exists();
    }

    // 解压缩功能.
    // 将zipFile压缩文件解压到destFolder目录下.
    public static void unzip(File zipFile, File destFolder) {
        // The destination is removed with a plain delete and then recreated, so the folder exists
        // before any entry is written. IOExceptions during extraction are printed and swallowed,
        // so callers get no exception and may find only the entries written before the failure.
        if (destFolder.exists()) {
            destFolder.delete();
        }
        destFolder.mkdirs();
        String folderString = destFolder.getAbsolutePath();
        int BUFFER = 1024 * 1024; // 这里缓冲区我们使用1MB

        File newFile;
        ZipInputStream inZip = null;
        ZipEntry zipEntry;
        String szName;
        OutputStream outputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(zipFile);
            inZip = new ZipInputStream(fileInputStream);
            // Canonical form resolves symlinks and '..', so each entry's resolved path can be
            // compared against it by isInsideFolder.
            String folderCanonicalPath = destFolder.getCanonicalPath();
            zipEntry = inZip.getNextEntry();
            // A single 1 MB buffer is reused for every entry.
            byte[] buffer = new byte[BUFFER];
            while (zipEntry != null) {
                szName = zipEntry.getName();

                // An entry whose resolved path leaves the folder is skipped without writing. For
                // example, with destination /d, the entry '../x' gives '/d/../x', which resolves
                // to '/x' and lacks the '/d/' prefix.
                if (!isInsideFolder(new File(folderString + File.separator + szName), folderCanonicalPath)) {
                    zipEntry = inZip.getNextEntry();
                    continue;
                }

                if (zipEntry.isDirectory()) {

                    File folder = new File(folderString + File.separator + szName);
                    if (!folder.exists()) {
                        folder.mkdir();
                    }

                } else {

                    newFile = new File(folderString + File.separator + szName);
                    // Files already present are not overwritten, and their entry data is skipped
                    // when getNextEntry advances.
                    if (!newFile.exists()) {
                        File parentFile = newFile.getParentFile();
                        if (parentFile != null && !parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        try {
                            newFile.createNewFile();
                            outputStream = new FileOutputStream(newFile);
                            int length;
                            // ZipInputStream.read returns -1 at the end of the current entry, so
                            // this loop copies exactly one entry's bytes.
                            while ((length = inZip.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, length);
                            }
                        } catch (IOException e) {
                            // On a write failure the partial file is closed and deleted before the
                            // exception is rethrown, so the outer catch stops extraction without
                            // leaving a truncated file behind.
                            closeQuietly(outputStream);
                            newFile.delete();
                            throw e;
                        } finally {
                            if (outputStream != null) {
                                closeQuietly(outputStream);
                            }
                        }
                    }

                }
                zipEntry = inZip.getNextEntry();

            }
        } catch (IOException p) {
            p.printStackTrace();
        } finally {
            if (inZip != null) {
                closeQuietly(inZip);
            }
            if (fileInputStream != null) {
                closeQuietly(fileInputStream);
            }
        }
    }

    /**
     * True when the file's canonical path equals the folder or starts with the folder plus a
     * separator. The separator keeps '/data/app2' from matching folder '/data/app', and it is only
     * appended when the folder path does not already end with one, such as root '/'.
     */
    private static boolean isInsideFolder(File file, String folderCanonicalPath) throws IOException {
        String path = file.getCanonicalPath();
        return path.equals(folderCanonicalPath)
                || path.startsWith(folderCanonicalPath.endsWith(File.separator)
                ? folderCanonicalPath : folderCanonicalPath + File.separator);
    }

    /**
     * Tries a rename first and only copies then deletes when the rename fails, so a failing copy
     * throws and leaves the source in place.
     */
    public static void moveFile(File srcFile, File targetFile) throws IOException {
        if (!srcFile.renameTo(targetFile)) {
            // renameTo() failed, copy then delete the source
            org.apache.commons.io.FileUtils.copyFile(srcFile, targetFile);
            FileUtils.deleteQuietly(srcFile);
        }
    }

    /**
     * Empty or missing paths are ignored, so deleting something already gone is a no-op.
     */
    public static void deletePath(String targetPath) {
        if (TextUtils.isEmpty(targetPath)) {
            return;
        }
        if (!pathExists(targetPath)) {
            return;
        }
        deleteFile(new File(targetPath));
    }

    /**
     * 将assets整个目录内容拷贝到指定路径,这个接口的前提是dstdir目录必须存在
     */
    public static void copyAssetsFromDir(Context context, String dstDir, String assetSubDir) throws IOException {
        // Recurses over the asset tree: a path with a non-empty listing is a directory, and each
        // child is copied to the matching child path. For example, copyAssetsFromDir(ctx,
        // "/x/fonts", "fonts") writes asset fonts/a.ttf to /x/fonts/a.ttf. An empty listing is
        // taken to mean a file, and IOExceptions propagate, unlike in copyAssets.
        String tempFiles[] = null;
        //遍历source目录所有文件名
        tempFiles = context.getAssets().list(assetSubDir);
        if (tempFiles.length > 0) {
            //本身是目录,创建相应目录
            new File(dstDir).mkdirs();
            for (String temp : tempFiles) {
                copyAssetsFromDir(context, dstDir + "/" + temp, assetSubDir + "/" + temp);
            }
        } else {
            //本身是文件
            FileOutputStream os = null;
            InputStream is = null;
            try {
                is = context.getAssets().open(assetSubDir);
                // The destination file is created or truncated; its parent was made by the
                // directory step of the enclosing call.
                os = new FileOutputStream(new File(dstDir));
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
            } finally {
                AppFileUtil.closeQuietly(os);
                AppFileUtil.closeQuietly(is);
            }
        }
    }

    /**
     * 将assets整个目录内容拷贝到指定路径,已存在的文件不覆盖
     */
    public static void copyAssets(Context context, String dstDir, String assetSubDir) {
        // Starts as an empty array, so if listing throws the path is treated as a file; the open
        // below then fails inside its catch and nothing is copied.
        String tempFiles[] = new String[0];
        try {
            tempFiles = context.getAssets().list(assetSubDir);

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (tempFiles == null) {
            return;
        }
        if (tempFiles.length > 0) {
            //本身是目录,创建相应目录
            new File(dstDir).mkdirs();
            for (String temp : tempFiles) {
                copyAssets(context, dstDir + "/" + temp, assetSubDir + "/" + temp);
            }
        } else {
            //本身是文件
            FileOutputStream fos = null;
            InputStream bis = null;
            try {
                File file = new File(dstDir);
                // Existing destination files are kept as they are, so repeated calls only fill in
                // missing files.
                if (file.exists()) {
                    return;
                }
                bis = context.getAssets().open(assetSubDir);
                fos = new FileOutputStream(new File(dstDir));
                byte[] buffer = new byte[1024];
                int len;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fos);
                closeQuietly(bis);
            }
        }
    }

    /**
     * Returns '<emotion dir>/recent', creating it if needed. If the emotion directory is not a
     * directory, it falls back to the app-private 'emotion_recent' directory from getDir.
     */
    public static File getRecentEmotionDirectory() {
        File emotionsDir = getEmotionDirectory();
        if (emotionsDir != null && emotionsDir.isDirectory()) {
            File recentEmotionDir = new File(emotionsDir, "recent");
            if (!recentEmotionDir.exists()) {
                recentEmotionDir.mkdirs();
            }
            return recentEmotionDir;
        }
        return ArmsUtils.getContext().getDir("emotion_recent", Context.MODE_APPEND);
    }

    /**
     * Opens both streams and hands them to copyStream, which closes them.
     */
    public static void copyFile(File src, File dst) throws IOException {
        copyStream(new FileInputStream(src), new FileOutputStream(dst));
    }

    /**
     * Copies until read signals the end, then flushes the output. Both streams are closed in the
     * finally block, so callers must not reuse them afterwards.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        try {
            byte[] buffer = new byte[1024];
            int len = is.read(buffer);
            while (len > 0) {
                os.write(buffer, 0, len);
                len = is.read(buffer);
            }
            os.flush();
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
    }

    public static File getExternalStorageDirectory() {
        File sdcardDir;
        try {
            // If this throws NullPointerException, the fallback below tries three fixed mount
            // points in order and returns the last one even when none exists, which is why
            // getEmotionDirectory checks isDirectory on the result.
            sdcardDir = Environment.getExternalStorageDirectory();// 获取根目录
        } catch (NullPointerException e1) {
            // 获取失败时尝试常见的sd卡路径
            sdcardDir = new File("/mnt/sdcard");
            if (!sdcardDir.exists()) {
                sdcardDir = new File("/storage/emulated/0");
            }
            if (!sdcardDir.exists()) {
                sdcardDir = new File("/storage/sdcard0");
            }
        }
        return sdcardDir;
    }

    /**
     * 检查文件的MD5值是否与给定的值相同
     *
     * @param filePath    文件路径
     * @param expectedMd5 期望的MD5值
     * @return 如果文件不存在返回false，expectedMd5为空时返回true，为非空时判断
     * 是否与文件的MD5值相同
     */
    public static boolean checkFileMd5(String filePath, String expectedMd5) {
        if (!pathExists(filePath)) {
            return false;
        }
        if (TextUtils.isEmpty(expectedMd5)) {
            return true;
        }
        // The comparison is exact and case-sensitive, so expectedMd5 must use the same letter case
        // that Md5Util.fileMd5 produces.
        String fileMd5 = Md5Util.fileMd5(new File(filePath));
        return TextUtils.equals(expectedMd5, fileMd5);
    }

    /**
     * 计算给定字符串的MD5值
     */
    public static String getStringMd5(String input) {
        // Null or empty input yields an empty string rather than the digest of zero bytes.
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        byte[] bytes;
        try {
            // UTF-8 is fixed so the digest does not depend on the platform charset; the
            // default-charset fallback only runs if UTF-8 is reported unsupported.
            bytes = md5Digest(input.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            bytes = md5Digest(input.getBytes());
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytes) {
            // Adding 0x100 forces three hex digits, so dropping the first keeps a leading zero.
            // For example, byte 0x0A gives 10+256=266, which is '10a' and becomes '0a'; the
            // 16-byte digest becomes 32 characters.
            stringBuilder.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return stringBuilder.toString();
    }

    /**
     * Null is ignored and close failures are logged as a warning instead of thrown, so this can
     * run in finally blocks without hiding the original exception.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Log.w("FileUtil", "Failed to close resource", e);
        }
    }

    /**
     * Returns '.ktv/emotion' under external storage, creating it if needed. When external storage
     * is missing or not a directory, it uses the app-private 'emotion' directory from getDir
     * instead.
     */
    public static File getEmotionDirectory() {
        File extsns = getExternalStorageDirectory();
        if (extsns != null && extsns.isDirectory()) {
            File emotionsDir = new File(extsns, ".ktv/emotion");
            if (!emotionsDir.exists()) {
                emotionsDir.mkdirs();
            }
            return emotionsDir;
        }
        return ArmsUtils.getContext().getDir("emotion", Context.MODE_APPEND);
    }

    /**
     * Returns the 16-byte MD5 digest of the whole input, or null if no MD5 provider is available,
     * in which case the error is only printed.
     */
    public static byte[] md5Digest(byte[] input) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(input);
            return md5.digest();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
