/*
 * Relays download events to the request's callback while using the request's retry limit as a
 * high-water mark for progress. onProgress forwards only values above the stored mark, plus the -1
 * that onStart sends, and raises the mark to each forwarded positive value. Completion and final
 * errors set the mark to 100, so late progress reports are dropped. Errors first go to
 * checkNetworkHost, and a resumable download with a valid URL returns without reporting.
 */
package com.obtara.module.play.mvp.playsing.effect;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.downloader.base.DownloadError;
import com.obtara.module.play.mvp.playsing.downloader.base.AbstractFileDownloadTask;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

import java.io.File;

/**
 * <p>文件描述：下载资源监听器<p>
 */
public class EffectDownloadListener extends AbstractFileDownloadTask<DownloadRequest> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onFileComplete(File file, boolean isCached) {
        if (PatchProxy.proxy(new Object[]{file, new Byte(isCached ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21342, new Class[]{File.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        request.setMaxRetries(100);

        DownloadCallback dc = request.getCallback();
        if (dc != null) {
            dc.onResult(file);
        }

    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21341, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // -1 passes the filter in onProgress without being stored, so the callback sees a start
        // signal before any real percent.
        onProgress(-1, -1);
    }

    @Override
    public void onCancelled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21344, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        DownloadCallback dc = request.getCallback();
        if (dc != null) {
            dc.onCancel();
        }

    }

    @Override
    public void onError(int state, String detail) {
        if (PatchProxy.proxy(new Object[]{state, detail}, this, changeQuickRedirect, false, 21343, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        checkNetworkHost(state, detail);
        if (isUrlValid()) {
            try {
                // When the download can resume, nothing is reported and the mark is left
                // unchanged; a DownloadError here is printed and falls through to the error
                // report.
                if (supportsResume()) {
                    return;
                }
            } catch (DownloadError downloadError1) {
                downloadError1.printStackTrace();
            }
        }

        request.setMaxRetries(100);

        DownloadCallback dc = request.getCallback();
        if (dc != null) {
            dc.onError(state);
        }
    }

    @Override
    public void onProgress(int percent, long speed) {
        if (PatchProxy.proxy(new Object[]{percent, speed}, this, changeQuickRedirect, false, 21345, new Class[]{int.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        CLog.d("playsing_downloader", "progress=" + percent);
        // Example: with 40 stored, 35 or 40 is dropped and 55 is forwarded; -1 always passes.
        if (percent <= request.getMaxRetries() && percent != -1) {
            return;
        }

        if (percent > 0) {
            request.setMaxRetries(percent);
        }

        DownloadCallback dc = request.getCallback();
        if (dc != null) {
            dc.onProgress(percent);
        }

    }
}
