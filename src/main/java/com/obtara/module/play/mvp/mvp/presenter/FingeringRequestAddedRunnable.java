/*
 * Carries the added DownloadRequest to the main thread and reports it to the callback given to
 * downloadFingeringDetail, so the caller learns that the request was queued; a null callback is
 * skipped.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

class FingeringRequestAddedRunnable implements Runnable {

    final FingeringDownloadListener outer;
    final DownloadRequest request;

    FingeringRequestAddedRunnable(FingeringDownloadListener fingeringDownloadListener, DownloadRequest request) {
        this.outer = fingeringDownloadListener;
        this.request = request;
    }

    @Override
    public void run() {
        DownloadCallback downloadListener = outer.callback;
        if (downloadListener != null) {
            downloadListener.onRequestAdded(this.request);
        }
    }
}
