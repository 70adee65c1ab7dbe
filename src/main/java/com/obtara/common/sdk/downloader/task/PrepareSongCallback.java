/*
 * Forwards the download hooks for a song to the request's DownloadCallback and writes each step to
 * the debug log. The request's retry count holds the highest progress reported so far, so the
 * callback sees progress only rising, plus a -1 signal at preparation.
 */
package com.obtara.common.sdk.downloader.task;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.downloader.base.AbstractDownloader;
import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.sdk.downloader.base.DownloadRequest;

import java.io.File;

public class PrepareSongCallback extends AbstractDownloader<DownloadRequest> {

    @Override
    protected void onFileReady(File file, boolean isInCache) {
        // Storing 100 on success, and on error, makes onProgress drop any later value up to 100.
        request.setRetries(100);
        DownloadCallback callback = this.request.getCallback();

        if (callback != null) {
            callback.onSuccess(file);
        }

        CLog.d("prepareSong", "onSuccess :" + this.url);
    }

    @Override
    protected void onError3(int code, String msg) {
        this.checkNetwork(code, msg);
        this.request.setRetries(100);

        DownloadCallback callback = this.request.getCallback();

        if (callback != null) {
            callback.onError2(code);
        }

        CLog.d("prepareSong", "onError :" + msg);
    }

    @Override
    protected void onStop() {
        DownloadCallback callback = this.request.getCallback();

        if (callback != null) {
            callback.onStart2();
        }

        CLog.d("prepareSong", "onCancel");
    }

    @Override
    protected void prepare() {
        // The value -1 always passes the filter in onProgress and is not stored, so it signals the
        // start without raising the stored value.
        this.onProgress(-1, -1L);
        CLog.d("prepareSong", "onPrepared :" + this.url);
    }

    @Override
    protected void onProgress(int progress, long size) {
        // Example: with 40 stored, a progress of 35 is dropped and 50 is forwarded and stored; -1
        // is forwarded but not stored, since it is not above 0.
        if (progress > this.request.getRetries() || progress == -1) {
            if (progress > 0) {
                this.request.setRetries(progress);
            }

            DownloadCallback callback = this.request.getCallback();

            if (callback != null) {
                callback.onProgress(progress);
            }

        }
    }


}
