/*
 * Handles one effect package download: when the file arrives, it is unpacked into a sibling folder
 * named after the zip, then the zip is deleted and the request's callback gets a success with no
 * payload. Cancel and error both delete the zip and that folder before telling the callback.
 * Extraction reports its own failure and sets unzipFailed, which onFileComplete reads right after
 * the call to skip the success path. The request's retry-limit setter carries progress here: zero
 * at start, then the latest percent.
 */
package com.obtara.module.play.mvp.playsing.effect;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.storage.FileUtils2;
import com.obtara.module.play.mvp.playsing.downloader.base.AbstractFileDownloadTask;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * <p>文件描述：下载effect效果包<p>
 */
public class EffectAssetDownloadTask extends AbstractFileDownloadTask {
    /**
     * Hot-patch redirect passed to PatchProxy at the top of every method; when the proxy reports
     * the call as supported, its result replaces the body and nothing below it runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set when the last extraction ended in an exception and the error was already reported.
     */
    private boolean unzipFailed;

    /**
     * 文件下载完成
     *
     * @param file 下载后的文件
     * @param isCached 是否下载了缓存
     */
    @Override
    public void onFileComplete(File file, boolean isCached) {
        if (PatchProxy.proxy(new Object[]{file, new Byte(isCached ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21324, new Class[]{File.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        String zip = file.getAbsolutePath();
        // Cleared before each extraction so a failure from an earlier run cannot suppress this
        // success.
        unzipFailed = false;
        reportErrorCode(zip, getFolderFromZip(zip));
        // Extraction has already deleted the files and sent error code 0 to the callback, so
        // returning here keeps a success report from following the error.
        if (unzipFailed) {
            return;
        }

        // The zip is removed only once every entry has been written, since its contents now live
        // in the folder.
        FileUtils2.deleteFile(file);

        DownloadCallback dc = request.getCallback();
        if (dc != null) {
            // Success carries null; the extracted folder's path is not passed along.
            dc.onSuccessResponse(null);
        }
    }

    /**
     * 下载一开始就开启
     */
    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21323, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Resets the value that onProgress later overwrites with each percent.
        request.setMaxRetries(0);
    }

    /**
     * 取消下载
     */
    @Override
    public void onCancelled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21327, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The target is the zip path built by EffectDownloadManager.download, so the folder
        // derived below is the one extraction would fill.
        String pathname = request.getTarget();
        FileUtils2.deleteFile(pathname);
        String folder = getFolderFromZip(pathname);
        FileUtils2.deleteFile(folder);
        DownloadCallback dc = request.getCallback();
        if (dc != null) {
            dc.onDownloadCancel();
        }
    }


    /**
     * 从zip路径获取要解压的文件夹路径
     *
     * @param pathname zip路径
     * @return 文件夹路径
     */
    private String getFolderFromZip(String pathname) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pathname}, this, changeQuickRedirect, false, 21325, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Cuts at the last .zip, e.g. /base/glow.zip gives /base/glow; a path with no .zip
            // makes lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
            return pathname.substring(0, pathname.lastIndexOf(".zip"));
        }
    }

    /**
     * 错误,删除压缩包和解压文件夹
     *
     * @param state 错误码
     * @param detail 详情
     */
    @Override
    public void onError(int state, String detail) {
        if (PatchProxy.proxy(new Object[]{state, detail}, this, changeQuickRedirect, false, 21326, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Removes a partial zip and any half-extracted folder so a later download of the same link
        // starts from nothing.
        String pathname = request.getTarget();

        FileUtils2.deleteFile(pathname);

        String folder = getFolderFromZip(pathname);
        FileUtils2.deleteFile(folder);

        DownloadCallback dc = request.getCallback();
        if (dc != null) {
            // The downloader's state code is passed through unchanged, while extraction failures
            // send 0 instead.
            dc.onErrorResponse(state);
        }
    }

    /**
     * Stores the percent through setMaxRetries before forwarding it, with no filtering, so lower
     * or repeated values reach the callback as they come.
     */
    @Override
    public void onProgress(int percent, long speed) {
        if (PatchProxy.proxy(new Object[]{percent, speed}, this, changeQuickRedirect, false, 21328, new Class[]{int.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        request.setMaxRetries(percent);

        DownloadCallback dc = request.getCallback();
        if (dc != null) {
            dc.onDownloadProgress(percent);
        }
    }

    /**
     * 解压文件到文件夹
     *
     * @param zip zip路径
     * @param folder 解压文件夹
     */
    private void reportErrorCode(String zip, String folder) {
        // Unpacks the zip entry by entry into folder; any exception in the loop lands in the catch
        // below and stops the remaining entries.
        if (PatchProxy.proxy(new Object[]{zip, folder}, this, changeQuickRedirect, false, 21329, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // One 1 KB buffer is reused for every entry; each read copies at most that many bytes.
        byte[] buffer = new byte[1024];

        try {

            File destFolder = new File(folder);
            if (!destFolder.isDirectory()) {
                destFolder.mkdirs();
            }
            // The trailing separator makes the prefix check exact: with /base/glow/ as root, an
            // entry resolving to /base/glow2/x fails while /base/glow/x passes.
            String destRoot = destFolder.getCanonicalPath() + File.separator;

            ZipInputStream zis = new ZipInputStream(new FileInputStream(zip));
            try {
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    // Entry names can hold subpaths or .. segments, so this joined path is
                    // resolved canonically before it is trusted as a destination.
                    String outPutFile = folder + File.separator + ze.getName();
                    // 跳过解压目录之外的条目
                    if (!new File(outPutFile).getCanonicalPath().startsWith(destRoot)) {
                        continue;
                    }
                    if (ze.isDirectory()) {
                        File dir = new File(outPutFile);
                        if (!dir.isDirectory()) {
                            dir.mkdirs();
                        }
                        continue;
                    }

                    CLog.v("EffectAssetDownloadTask", "file unzip : " + outPutFile);

                    // Creates the entry's parent folders, since a zip may list a file before, or
                    // without, its directory entry.
                    if (outPutFile.lastIndexOf(File.separator) > 0) {
                        String folderLast = outPutFile.substring(0, outPutFile.lastIndexOf(File.separator));
                        File dir = new File(folderLast);
                        if (!dir.isDirectory()) {
                            dir.mkdirs();
                        }
                    }

                    // 获得文件并写入数据
                    FileOutputStream fout = new FileOutputStream(outPutFile, false);
                    BufferedOutputStream bufferOut = new BufferedOutputStream(fout, 1024);
                    int readByte = 0;
                    while ((readByte = zis.read(buffer, 0, 1024)) != -1) {
                        bufferOut.write(buffer, 0, readByte);
                    }
                    // closeEntry moves the stream past the rest of this entry so getNextEntry
                    // starts cleanly on the next one.
                    zis.closeEntry();
                    bufferOut.flush();
                    org.apache.commons.io.IOUtils.closeQuietly(bufferOut);
                }
            } finally {
                // Closes the zip stream on both the normal and the exception path, before the
                // catch below runs.
                org.apache.commons.io.IOUtils.closeQuietly(zis);
            }
        } catch (Exception e) {
            CLog.e("EffectAssetDownloadTask", "Unzip exception" + e);
            // Read by onFileComplete right after this method returns, to skip its success path.
            unzipFailed = true;

            FileUtils2.deleteFile(zip); // 删除下载的zip文件
            FileUtils2.deleteFile(folder); // 删除没有解压完成的文件下

            DownloadCallback dc = request.getCallback();
            if (dc != null) {
                // Error code 0 is sent for every extraction failure, whatever the exception.
                dc.onErrorResponse(0);
            }
        }
    }
}
