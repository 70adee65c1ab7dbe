package com.obtara.module.play.mvp.mvp.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

/**
 * Relays onRequestAdded to the wrapped listener on the main thread, and does nothing when the
 * listener is null.
 */
class FingeringRequestAddedTask implements Runnable {
    final FingeringDownloadCallback callback;
    final DownloadRequest request;

    FingeringRequestAddedTask(FingeringDownloadCallback callback, DownloadRequest request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        if (null != callback.listener) {
            callback.listener.onRequestAdded(request);
        }
    }
}
