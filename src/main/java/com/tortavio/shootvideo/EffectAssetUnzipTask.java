/*
 * Extracts a fetched zip into a directory whose path is the zip path with its ".zip" suffix cut
 * off, then deletes the zip and reports success to the request's callback. unzip sets the
 * unzipFailed flag on any exception, and onFileReady checks it right after the call. That check
 * stops a success callback from following the error callback that unzip has already sent. The
 * error and stop paths both remove the zip and the target directory. Progress is stored on the
 * request and also forwarded to the callback.
 */
package com.tortavio.shootvideo;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.downloader.base.AbstractDownloader;
import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.sdk.utils.file.FileUtil2;

import org.apache.commons.io.IOUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class EffectAssetUnzipTask extends AbstractDownloader {
    /**
     * Reset at the start of each unzip and set only in its catch block, so it describes the most
     * recent extraction only.
     */
    private boolean unzipFailed;

    @Override
    protected void onFileReady(File file, boolean isLocalFile) {
        String zipFilePath = file.getAbsolutePath();
        // For example, "/data/fx/a.zip" is extracted into "/data/fx/a".
        String unzipDirPath = stripZipSuffix(zipFilePath);

        unzip(zipFilePath, unzipDirPath);
        if (unzipFailed) {
            return;
        }

        // The zip is removed only after a successful extraction; on failure, unzip has already
        // deleted it.
        FileUtil2.deleteFile(file);

        DownloadCallback callback = request.getCallback();
        if (callback != null) {
            // A successful extraction reports success with a null argument.
            callback.onSuccess(null);
        }
    }

    @Override
    protected void prepare() {
        // Progress is reset to 0 before any work starts.
        request.setProgress(0);
    }

    private String stripZipSuffix(String filePath) {
        // The path must contain ".zip"; otherwise lastIndexOf returns -1 and substring throws.
        // Everything from the last ".zip" onward is cut, so "a.zip.tmp" becomes "a" and
        // "a.zip.zip" becomes "a.zip".
        int end = filePath.lastIndexOf(".zip");
        return filePath.substring(0, end);
    }

    @Override
    protected void onError3(int code, String info) {
        String filePath = request.getFilePath();
        String directoryPath = stripZipSuffix(filePath);
        // Both the zip file and any partly extracted directory are removed before the error code
        // is forwarded.
        FileUtil2.deletePath(filePath);
        FileUtil2.deletePath(directoryPath);
        DownloadCallback callback = request.getCallback();
        if (callback != null) {
            callback.onError2(code);
        }
    }

    @Override
    protected void onStop() {
        String filePath = request.getFilePath();
        String directoryPath = stripZipSuffix(filePath);
        // Stopping cleans up the same two paths as an error does, and then calls onStart2 on the
        // callback.
        FileUtil2.deletePath(filePath);
        FileUtil2.deletePath(directoryPath);
        DownloadCallback callback = request.getCallback();
        if (callback != null) {
            callback.onStart2();
        }
    }

    @Override
    protected void onProgress(int percent, long speedPerSecond) {
        // The percent is stored on the request before it is forwarded, so the request always holds
        // the latest value.
        request.setProgress(percent);
        DownloadCallback callback = request.getCallback();
        if (callback != null) {
            callback.onProgress(percent);
        }
    }

    private void unzip(String filePath, String destDirectoryPath) {
        // The same 1024-byte size is used for the read chunk and the output buffer.
        final int BUFFER_SIZE = 1024;
        unzipFailed = false;
        try {
            File destDirectoryFile = new File(destDirectoryPath);
            if (!destDirectoryFile.isDirectory()) {
                destDirectoryFile.mkdirs();
            }
            // The trailing separator makes the prefix check exact. Without it, a destination of
            // "/d/a" would also accept "/d/ab/x".
            String destCanonicalPath = destDirectoryFile.getCanonicalPath() + File.separator;
            InputStream is;
            ZipInputStream zis;

            is = new FileInputStream(filePath);
            zis = new ZipInputStream(is);
            try {
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    String fileName = ze.getName();
                    fileName = destDirectoryPath + File.separator + fileName;
                    // skip entries that would be written outside the target directory
                    if (!new File(fileName).getCanonicalPath().startsWith(destCanonicalPath)) {
                        continue;
                    }
                    // Directory entries only create their folder and write no data.
                    if (ze.isDirectory()) {
                        File fmd = new File(fileName);
                        if (!fmd.isDirectory())
                            fmd.mkdirs();
                        continue;
                    }
                    CLog.v("EffectAssetDownloadTask", "file unzip : " + fileName);
                    // Parent folders are created here because a file entry may come before its
                    // directory entry, or may have no directory entry at all.
                    if (fileName.lastIndexOf(File.separator) > 0) {
                        String path = fileName.substring(0,
                                fileName.lastIndexOf(File.separator));
                        File dir = new File(path);
                        if (!dir.isDirectory())
                            dir.mkdirs();
                    }
                    // Opens with append set to false, so a file left by an earlier extraction is
                    // overwritten.
                    FileOutputStream fout = new FileOutputStream(fileName, false);
                    BufferedOutputStream bufferOut = new BufferedOutputStream(
                            fout, BUFFER_SIZE);
                    int c;
                    byte buffer[] = new byte[BUFFER_SIZE];
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((c = zis.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        bufferOut.write(buffer, 0, c);
                    }

                    zis.closeEntry();
                    bufferOut.flush();
                    IOUtils.closeQuietly(bufferOut);
                }
            } finally {
                // The zip stream is closed whether the loop finishes or throws, and an exception
                // still reaches the outer catch.
                IOUtils.closeQuietly(zis);
            }
        } catch (Exception e) {
            CLog.e("EffectAssetDownloadTask", "Unzip exception" + e);
            // Any exception is reported with code 0 after both paths are deleted. The flag makes
            // onFileReady return without deleting again or reporting success.
            unzipFailed = true;
            FileUtil2.deletePath(filePath);
            FileUtil2.deletePath(destDirectoryPath);

            DownloadCallback callback = request.getCallback();
            if (callback != null) {
                callback.onError2(0);
            }
        }
    }
}
