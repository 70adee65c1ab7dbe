/*
 * Relays the download lifecycle hooks of AbstractDownloader to the request's DownloadCallback, and
 * skips the relay when no callback is set. Preparation clears the request's retry count. Each
 * progress value is stored back into that same count before it is forwarded. Stopping passes the
 * request's name to FileUtil2.deletePath before reporting through onStart2.
 */
package com.obtara.common.sdk.downloader.task;

import com.obtara.common.sdk.downloader.base.AbstractDownloader;
import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.obtara.common.sdk.utils.file.FileUtil2;

import java.io.File;

public class CacheCallback extends AbstractDownloader {

    public CacheCallback() {
    }

    @Override
    protected void onFileReady(File file, boolean isInCache) {
        DownloadCallback callback = this.request.getCallback();
        if (callback != null) {
            callback.onSuccess(file);
        }

    }

    @Override
    protected void prepare() {
        this.request.setRetries(0);
    }

    @Override
    protected void onError3(int code, String msg) {
        DownloadCallback callback = this.request.getCallback();
        if (callback != null) {
            // Only the code reaches the callback; msg is dropped.
            callback.onError2(code);
        }

    }

    @Override
    protected void onStop() {
        FileUtil2.deletePath(this.request.getName());
        DownloadCallback callback = this.request.getCallback();
        if (callback != null) {
            callback.onStart2();
        }

    }

    @Override
    protected void onProgress(int progress, long size) {
        this.request.setRetries(progress);
        DownloadCallback callback = this.request.getCallback();
        if (callback != null) {
            callback.onProgress(progress);
        }

    }


}
