/*
 * Downloads an emotion package zip through the AbstractDownloader base and turns it into an
 * unpacked folder. When the file is ready, onFileReady extracts it next to itself into a folder
 * named by the path without ".zip". It then deletes the zip, writes EmotionManager's download flag
 * for that folder and reports success. The other hooks forward stop, progress and error to the
 * DownloadCallback held on the request, each skipping a null callback; stop is reported as
 * onStart2.
 */
package com.obtara.module.claw.emotion;

import com.jess.arms.utils.CLog;
import com.obtara.common.res.emoji.util.EmotionManager;
import com.obtara.common.sdk.downloader.base.AbstractDownloader;
import com.obtara.common.sdk.downloader.base.DownloadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 表情包下载任务
 */
public class EmotionDownloadTask extends AbstractDownloader {

    /**
     * No retries, so a failed transfer goes straight to onError3.
     */
    @Override
    protected void prepare() {
        request.setRetries(0);
    }

    @Override
    protected void onFileReady(File file, boolean b) {
        String absPath = file.getAbsolutePath();
        // Requires the path to contain ".zip"; otherwise lastIndexOf gives -1 and substring
        // throws. Example: /x/emotion/ab12.zip gives the folder path /x/emotion/ab12.
        String toPath = absPath.substring(0, absPath.lastIndexOf(".zip"));
        // Extraction errors are caught inside reportEvent, so the delete, flag and success steps
        // below run even when unpacking stopped partway.
        reportEvent(absPath, toPath);
        file.delete();
        // Written after extraction and the delete call, for the folder path rather than the zip
        // path.
        EmotionManager.writeDownloadFlag(toPath);
        DownloadCallback cb = request.getCallback();
        if (cb != null) {
            cb.onSuccess(null);
        }
    }

    @Override
    protected void onStop() {
        DownloadCallback cb = request.getCallback();
        if (cb != null) {
            cb.onStart2();
        }
    }

    @Override
    protected void onProgress(int iProgress, long l) {
        request.setRetries(iProgress);
        DownloadCallback cb = request.getCallback();
        if (cb != null) {
            cb.onProgress(iProgress);
        }
    }

    @Override
    protected void onError3(int errorCode, String errorMsg) {
        DownloadCallback cb = request.getCallback();
        if (cb != null) {
            // Only the code is passed on; errorMsg is dropped here.
            cb.onError2(errorCode);
        }
    }

    /**
     * @param sZipPathFile sPath
     * @param sFolderPath  文件目录
     */
    private void reportEvent(String sZipPathFile, String sFolderPath) {
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        try {
            // 创建解压缩文件保存的路径
            File fileFolderPath = new File(sFolderPath);
            if (!fileFolderPath.exists()) {
                fileFolderPath.mkdir();
            }
            // The trailing separator makes the prefix test below exact: with folder /a/ab12, an
            // entry resolving to /a/ab12x/f does not start with /a/ab12/ and is skipped.
            String folderCanonicalPath = fileFolderPath.getCanonicalPath() + File.separator;
            // 读取zip文件内容
            ZipInputStream inZip = new ZipInputStream(new FileInputStream(sZipPathFile));
            // 开始解压缩
            ZipEntry zipEntry = inZip.getNextEntry();
            while (zipEntry != null) {
                String szName = zipEntry.getName();
                File file = new File(sFolderPath + File.separator + szName);
                // 跳过指向解压目录之外的条目
                if (!file.getCanonicalPath().startsWith(folderCanonicalPath)) {
                    zipEntry = inZip.getNextEntry();
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                    zipEntry = inZip.getNextEntry();
                    continue;
                }
                CLog.v("emo", "file unzip : " + file.getAbsoluteFile());
                // Parent folders are made for each file because a zip need not list a directory
                // entry before the files inside it.
                File path = new File(file.getParent());
                path.mkdirs();
                // 读取文件内容并写入本地文件
                FileOutputStream outFile = new FileOutputStream(file);
                int len;
                // read returns -1 at the end of the current entry, so this loop copies exactly one
                // entry before the next getNextEntry.
                while ((len = inZip.read(buffer)) > 0) {
                    outFile.write(buffer, 0, len);
                }
                outFile.close();
                zipEntry = inZip.getNextEntry();
            }
            // 关闭文件流
            inZip.closeEntry();
            inZip.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
