/*
 * Downloads an effect zip through the FileDownloadTask hooks, unpacks it into a sibling directory
 * named after the zip minus ".zip", then deletes the zip and reports success to the request's
 * DownloadCallback. The stop and error hooks delete both the file at the request URL and that
 * string without ".zip" before reporting. Progress values are kept in the request's retry count
 * field, which prepare resets to 0. onLocalFile relies on checkDownloadType deleting the zip on
 * failure to tell a failed unpack from a good one.
 */
package com.obtara.module.play.mvp.playsing.effect.asset;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.file.EmotionFiles;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.FileDownloadTask;

import org.apache.commons.io.IOUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 下载特效资源zip包，完成后解压到同名目录并删除zip文件
 */
public class EffectAssetDownloadTask extends FileDownloadTask {

    /**
     * Cuts at the last ".zip", e.g. "/e/fire.zip" becomes "/e/fire"; a name without ".zip" gives
     * index -1 and substring throws StringIndexOutOfBoundsException.
     */
    private String removeZipSuffix(String file) {
        return file.substring(0, file.lastIndexOf(".zip"));
    }

    /**
     * Unzips srcFile into the destFile directory. On any exception it deletes both the zip and the
     * target and reports onErrorResponse(0).
     */
    private void checkDownloadType(String srcFile, String destFile) {
        // One 1 KB array serves both as the read chunk and as the BufferedOutputStream size.
        final int BUFFER = 1024 ;
        byte data[] = new byte[BUFFER];
        try {
            File fileDir = new File(destFile);

            if (!fileDir.isDirectory()) {
                fileDir.mkdirs();
            }
            // Resolving the canonical path once lets each entry's resolved path be compared by
            // plain string prefix below.
            String destDir = fileDir.getCanonicalPath();

            ZipInputStream zipInput = new ZipInputStream(new FileInputStream(srcFile));
            try {
                ZipEntry entry;
                while ((entry = zipInput.getNextEntry()) != null) {

                    int count;

                    String fileName = destFile + File.separator + (entry.getName());
                    // 跳过会解压到目标目录之外的条目
                    String entryPath = new File(fileName).getCanonicalPath();
                    // Example: destDir "/e/fire" and entry "../x.png" resolve to "/e/x.png" and
                    // are skipped; adding the separator keeps a sibling like "/e/fire2/a" from
                    // matching "/e/fire".
                    if (!entryPath.equals(destDir) && !entryPath.startsWith(destDir + File.separator)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        //解决unzip里还有文件夹的情况
                        File custDir = new File(fileName);
                        if (!custDir.isDirectory()) {
                            custDir.mkdirs();
                        }
                    } else {
                        CLog.v("EffectAssetDownloadTask", "file unzip : " + fileName);
                        // Parent folders are created here because a zip may list a file before its
                        // directory entry, or have no directory entry at all.
                        if (fileName.lastIndexOf(File.separator) > 0) {
                            File path = new File(fileName.substring(0, fileName.lastIndexOf(File.separator)));
                            if (!path.isDirectory()) {
                                path.mkdirs();
                            }
                        }
                        // Append is false, so an existing file of the same name is overwritten.
                        FileOutputStream fos = new FileOutputStream(fileName, false);
                        BufferedOutputStream bufferOut = new BufferedOutputStream(fos, BUFFER);
                        while ((count = zipInput.read(data, 0, BUFFER)) != -1) {
                            bufferOut.write(data, 0, count);
                        }
                        zipInput.closeEntry();
                        bufferOut.flush();
                        IOUtils.closeQuietly(bufferOut);
                    }
                }
            } finally {
                IOUtils.closeQuietly(zipInput);
            }
        } catch (Exception e) {
            CLog.e("EffectAssetDownloadTask", "Unzip exception" + e);
            EmotionFiles.deleteFile(srcFile);
            EmotionFiles.deleteFile(destFile);
            DownloadCallback callback = request.getCallback();
            if (callback != null) {
                callback.onErrorResponse(0);
            }
        }
    }

    @Override
    protected void onProgress(int progress, long total) {
        // The percentage goes into the retry count field, so reading that field returns the last
        // reported progress.
        request.setRetryCount(progress);
        DownloadCallback callback = request.getCallback();
        if (callback != null) {
            callback.onDownloadProgress(progress);
        }
    }

    @Override
    protected void onError(int errorCode, String url) {
        String originalUrl = request.getUrl();
        EmotionFiles.deleteFile(originalUrl);
        originalUrl = removeZipSuffix(originalUrl);
        EmotionFiles.deleteFile(originalUrl);

        DownloadCallback callback = request.getCallback();
        if (callback != null) {
            callback.onErrorResponse(errorCode);
        }
    }

    @Override
    protected void onLocalFile(File file, boolean resume) {
        String src = file.getAbsolutePath();
        String dest = removeZipSuffix(src);
        // 解压zip文件包
        checkDownloadType(src, dest);
        // 解压失败时zip已被删除并已回调错误
        if (!file.exists()) {
            return;
        }
        // Only reached after a successful unpack; the success callback receives null rather than
        // the extracted folder.
        EmotionFiles.delete(file);

        DownloadCallback callback = request.getCallback();
        if (callback != null) {
            callback.onSuccessResponse(null);
        }
    }

    @Override
    protected void onStopped() {
        String originalUrl = request.getUrl();
        EmotionFiles.deleteFile(originalUrl);
        originalUrl = removeZipSuffix(originalUrl);
        EmotionFiles.deleteFile(originalUrl);

        DownloadCallback callback = request.getCallback();
        if (callback != null) {
            callback.onDownloadCancel();
        }
    }

    @Override
    protected void prepare() {
        // Starts each run at 0 so progress stored by an earlier run is cleared.
        request.setRetryCount(0);
    }
}
