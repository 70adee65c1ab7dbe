/*
 * Main-thread runnable that passes the request-added event of a fingering download to the caller's
 * callback, along with the original DownloadRequest. It does nothing when no callback was given,
 * and it does not touch the view.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

class RequestAddedRunnable implements Runnable {

    final PlaySingChorusRecordPresenter.FingeringDownloadListener outer;
    final DownloadRequest request;

    RequestAddedRunnable(PlaySingChorusRecordPresenter.FingeringDownloadListener fingeringDownloadListener, DownloadRequest request) {
        this.outer = fingeringDownloadListener;
        this.request = request;
    }

    @Override
    public void run() {
        DownloadCallback listener = outer.listener;
        if (listener != null) {
            listener.onRequestAdded(request);
        }
    }
}
