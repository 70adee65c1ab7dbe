/*
 * Download task for emotion zip archives. When the base downloader hands over the file,
 * onFileReady extracts it into a folder named after the archive path minus ".zip", deletes the
 * archive, marks that folder downloaded in EmotionManager and reports success to the request's
 * listener. Progress, errors and cancellation are forwarded to that listener when one is set.
 */
package com.obtara.module.claw.emotion;

import com.jess.arms.utils.CLog;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.sdk.downloader.base.BaseDownloadTask;
import com.obtara.common.sdk.downloader.base.DownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class EmotionZipDownloader extends BaseDownloadTask {

    /**
     * Extracts each entry of the archive at zipFilePath under destDir; any IOException is only
     * printed, so onFileReady still deletes the archive and reports success after a failed
     * extraction.
     */
    private void reportStatus(String zipFilePath, String destDir) {
        int BUFFER_SIZE = 1024;
        try {
            byte data[] = new byte[BUFFER_SIZE];
            File emoCacheDir = new File(destDir);
            if (!emoCacheDir.exists()) {
                // Single-level mkdir is enough here because destDir sits beside the zip file,
                // whose parent already exists.
                emoCacheDir.mkdir();
            }
            // The trailing separator matters: for destDir "/a/emo", an entry "../emo2/x" resolves
            // to "/a/emo2/x", which would pass a check against "/a/emo" but fails against
            // "/a/emo/".
            String destCanonicalPath = emoCacheDir.getCanonicalPath() + File.separator;
            ZipInputStream zipIs = new ZipInputStream(new FileInputStream(zipFilePath));
            ZipEntry entry;
            while ((entry = zipIs.getNextEntry()) != null) {
                String fileEntry = entry.getName();
                File file = new File(destDir + File.separator + fileEntry);
                // skip entries that would land outside the target directory
                if (!file.getCanonicalPath().startsWith(destCanonicalPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                CLog.v("emo", "file unzip : " + file.getAbsoluteFile());
                // Parent folders are made per file because an entry may appear before, or without,
                // its directory entry.
                File dir = new File(file.getParent());
                dir.mkdirs();
                FileOutputStream fos = new FileOutputStream(file);
                int count;
                // Each read returns at most 1024 bytes of the current entry and signals its end
                // with -1, which stops this loop before the next getNextEntry.
                while ((count = zipIs.read(data)) > 0) {
                    fos.write(data, 0, count);
                }
                fos.close();
            }
            zipIs.closeEntry();
            zipIs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getAsset() {
        request.setRetryCount(0);
    }

    /**
     * Only progress reaches the listener; total is dropped.
     */
    @Override
    public void onProgress(int progress, long total) {
        request.setRetryCount(progress);
        DownloadListener listener = request.getListener();
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onFileReady(File file, boolean isTemp) {
        String zipFilePath = file.getAbsolutePath();
        // Requires ".zip" in the path, otherwise lastIndexOf gives -1 and substring throws; for
        // "/files/emo/pack1.zip" the folder is "/files/emo/pack1".
        String destDir = zipFilePath.substring(0, zipFilePath.lastIndexOf(".zip"));
        //unzip file
        reportStatus(zipFilePath, destDir);
        //delete zip file
        file.delete();
        EmotionManager.markDownloaded(destDir);
        DownloadListener listener = request.getListener();
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    @Override
    public void onError(int reasonCode, String msg) {
        DownloadListener listener = request.getListener();
        if (listener != null) {
            listener.onError(reasonCode);
        }
    }

    @Override
    public void cancelAll() {
        DownloadListener listener = request.getListener();
        if (listener != null) {
            listener.onCancel();
        }
    }
}
