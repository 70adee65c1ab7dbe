/*
 * Forwards download progress, errors, cancels and the finished file to the request's
 * DownloadCallback. The retry count field holds the highest progress reported so far, and only
 * higher values or the -1 start signal reach the callback. An error on a valid URL whose server
 * supports resume returns without reporting. Success and final failure both set the stored
 * progress to 100.
 */
package com.obtara.module.play.mvp.playsing.effect.asset;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.downloader.base.DownloadError;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.downloader.base.FileDownloadTask;

import java.io.File;

public class PlaySingDownloadTask extends FileDownloadTask<DownloadRequest> {

    @Override
    protected void onProgress(int progress, long total) {
        CLog.d("playsing_downloader", "progress=" + progress);
        // Example: stored 40, so 35 is dropped and 50 is stored and reported; -1 always passes but
        // is never stored.
        if (progress > request.getRetryCount() || progress == -1) {
            if (progress > 0) {
                request.setRetryCount(progress);
            }
            DownloadCallback callback = request.getCallback();
            if (callback != null) {
                callback.onDownloadProgress(progress);
            }
        }
    }

    @Override
    protected void onError(int errorCode, String url) {
        resolveHost(errorCode, url);
        // When resume is supported the error is not reported; a DownloadError from supportsResume
        // falls through to the failure report below.
        if (isUrlValid()) {
            try {
                if (!supportsResume()) {
                } else {
                    return;
                }
            } catch (DownloadError e) {//只是打印而已
                e.printStackTrace();
            }
        }

        // Setting 100 blocks any later progress up to 100 from reaching the callback; only -1 can
        // still pass.
        request.setRetryCount(100);

        DownloadCallback callback = request.getCallback();
        if (callback != null) {
            callback.onErrorResponse(errorCode);
        }
    }

    @Override
    protected void onLocalFile(File file, boolean resume) {
        request.setRetryCount(100);

        DownloadCallback callback = request.getCallback();
        if (callback != null) {
            callback.onSuccessResponse(file);
        }
    }

    @Override
    protected void onStopped() {
        DownloadCallback callback = request.getCallback();
        if (callback != null) {
            callback.onDownloadCancel();
        }
    }

    @Override
    protected void prepare() {
        // Sends -1 so the callback gets a start signal without changing the stored progress.
        onProgress(-1, -1);
    }
}
