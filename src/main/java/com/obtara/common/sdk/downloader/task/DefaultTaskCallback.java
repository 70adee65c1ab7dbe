/*
 * Forwards download task events to the request's DownloadListener: a finished file goes to
 * onSuccess, an error code goes to onError2, progress goes to onProgress, and cancelAll deletes
 * the request's file before calling onStart2. Each callback reads the listener from the inherited
 * request and skips notification when it is null. getAsset and onProgress also write the request's
 * retry count, with zero and the latest progress value respectively.
 */
package com.obtara.common.sdk.downloader.task;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.downloader.base.BaseDownloadTask;
import com.obtara.common.sdk.downloader.base.DownloadListener;
import com.obtara.common.sdk.utils.storage.FileUtils2;

import java.io.File;

public class DefaultTaskCallback extends BaseDownloadTask {
    /**
     * Robust hot-patch hook: when PatchProxy reports a call as supported, that method returns at
     * once and its own body never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onFileReady(File file, boolean isNew) {
        if (PatchProxy.proxy(new Object[]{file, new Byte(isNew ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 9531, new Class[]{File.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DownloadListener listener = request.getListener();
        if (listener != null) {
            listener.onSuccess(file);
        }
    }

    @Override
    public void getAsset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9530, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        request.setRetries(0);
    }

    @Override
    public void onError3(int code, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), errorMessage}, this, changeQuickRedirect, false, 9532, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadListener listener = request.getListener();
        if (listener != null) {
            // Only the numeric code reaches the listener, and errorMessage is not passed on.
            listener.onError2(code);
        }
    }

    @Override
    public void cancelAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9533, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The file is removed before the listener is told, so a listener acting in onStart2 should
        // not expect it on disk.
        FileUtils2.deleteFile(request.getFilePath());
        DownloadListener listener = request.getListener();
        if (listener != null) {
            listener.onStart2();
        }
    }

    @Override
    public void onProgress(int progress, long speedKB) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(progress), new Long(speedKB)}, this, changeQuickRedirect, false, 9534, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // speedKB is ignored, and only the progress value is stored on the request and forwarded.
        request.setRetries(progress);
        DownloadListener listener = request.getListener();
        if (listener != null) {
            listener.onProgress(progress);
        }
    }
}
