/*
 * Handles the lifecycle of one downloaded effect archive for the downloader framework. Once the
 * file is ready, it is extracted into a sibling folder named like the archive without .zip, the
 * archive is deleted, and the request's listener gets onSuccess. The error and cancel callbacks
 * both delete the archive and that folder before notifying the listener, through onError2 and
 * onStart2 respectively. Every callback reads the inherited request for the file path and
 * listener, and first defers to a Robust patch when one is active.
 */
package com.tortavio.shootvideo;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.downloader.base.BaseDownloadTask;
import com.obtara.common.sdk.downloader.base.DownloadListener;
import com.obtara.common.sdk.utils.storage.FileUtils2;

import org.apache.commons.io.IOUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class EffectAssetDownloadTask extends BaseDownloadTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onFileReady(File file, boolean z) {
        if (PatchProxy.proxy(new Object[]{file, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3899, new Class[]{File.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // For example, /root/abc.zip is extracted into /root/abc, the same folder
        // EffectDownloadManager.getFolderPath gives for a URL ending in abc.zip.
        final String absolutePath = file.getAbsolutePath();
        unzip(absolutePath, stripZipSuffix(absolutePath));
        // unzip deletes the archive and reports the error itself when extraction fails.
        if (!file.exists()) {
            return;
        }
        FileUtils2.deleteFile(file);

        DownloadListener downloadListener = request.getListener();
        if (downloadListener != null) {
            // onSuccess receives null rather than the extracted folder, so listeners must derive
            // the folder from the URL themselves.
            downloadListener.onSuccess(null);
        }
    }

    @Override
    public void getAsset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3898, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets the request's retry count to zero; onProgress later writes the progress value
        // into the same field.
        request.setRetryCount(0);
    }

    private String stripZipSuffix(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 3900, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Cuts at the last .zip, so /a/b.zip/c.zip becomes /a/b.zip/c. A path with no .zip makes
        // lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException, so callers
        // must pass archive paths.
        return str.substring(0, str.lastIndexOf(".zip"));
    }


    @Override
    public void onError3(int i, String str) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 3901, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        final String filePath = request.getFilePath();
        // Both the partial archive and any partly extracted folder are removed, so nothing from
        // this attempt is left on disk.
        FileUtils2.deleteFile(filePath);
        FileUtils2.deleteFile(stripZipSuffix(filePath));
        DownloadListener downloadListener = request.getListener();
        if (downloadListener != null) {
            downloadListener.onError2(i);
        }
    }

    @Override
    public void cancelAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3902, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final String filePath = request.getFilePath();
        FileUtils2.deleteFile(filePath);
        FileUtils2.deleteFile(stripZipSuffix(filePath));
        DownloadListener downloadListener = request.getListener();
        if (downloadListener != null) {
            // Cancellation runs the same cleanup as onError3 but notifies the listener through
            // onStart2.
            downloadListener.onStart2();
        }
    }

    @Override
    public void onProgress(int i, long j) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Long(j)}, this, changeQuickRedirect, false, 3903, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The progress value i is stored through setRetryCount before being forwarded to the
        // listener.
        request.setRetryCount(i);
        DownloadListener listener = request.getListener();
        if (listener != null) {
            listener.onProgress(i);
        }

    }

    private void unzip(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 3904, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // A single 1024-byte buffer is reused for every entry in the archive.
        int i = 1024;
        byte[] bArr = new byte[1024];
        try {
            File file = new File(str2);
            if (!file.isDirectory()) {
                // The mkdirs result is not checked. A folder that cannot be created shows up later
                // as an exception from FileOutputStream, which the catch below handles.
                file.mkdirs();
            }
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(str));
            try {
                // The trailing separator makes the prefix test exact. With target /r/abc, an entry
                // ../abcd/y resolves to /r/abcd/y, which starts with /r/abc but not with /r/abc/,
                // so it is skipped.
                String targetPrefix = file.getCanonicalPath() + File.separator;
                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry == null) {
                        break;
                    }
                    String str3 = str2 + File.separator + nextEntry.getName();
                    // entries that would land outside the target folder are skipped
                    if (!new File(str3).getCanonicalPath().startsWith(targetPrefix)) {
                        continue;
                    }
                    if (nextEntry.isDirectory()) {
                        File file2 = new File(str3);
                        if (!file2.isDirectory()) {
                            file2.mkdirs();
                        }
                    } else {
                        CLog.v("EffectAssetDownloadTask", "file unzip : " + str3);
                        // Parent folders are created here as well, because an archive may list a
                        // file without a separate directory entry before it.
                        if (str3.lastIndexOf(File.separator) > 0) {
                            String substring = str3.substring(0, str3.lastIndexOf(File.separator));
                            File file3 = new File(substring);
                            if (!file3.isDirectory()) {
                                file3.mkdirs();
                            }
                        }
                        // Passing false truncates a file left by an earlier extraction instead of
                        // appending to it.
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(str3, false), i);
                        while (true) {
                            int i2 = zipInputStream.read(bArr, 0, i);
                            if (i2 == -1) {
                                break;
                            }
                            bufferedOutputStream.write(bArr, 0, i2);
                        }
                        // closeEntry lets getNextEntry advance. Each output file is flushed and
                        // closed before the next entry is read.
                        zipInputStream.closeEntry();
                        bufferedOutputStream.flush();
                        IOUtils.closeQuietly(bufferedOutputStream);
                    }
                }
            } finally {
                IOUtils.closeQuietly(zipInputStream);
            }
        } catch (Exception e2) {
            CLog.e("EffectAssetDownloadTask", "Unzip exception" + e2);
            // Partial output is removed along with the archive, so no half-extracted folder
            // remains.
            FileUtils2.deleteFile(str);
            FileUtils2.deleteFile(str2);
            DownloadListener downloadListener = request.getListener();
            if (downloadListener != null) {
                // The code reported here is 0, unlike onError3, which forwards the downloader's
                // own code.
                downloadListener.onError2(0);
            }
        }
    }
}
