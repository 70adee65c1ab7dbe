/*
 * Runs on the main thread, posted by FingeringDownloadListener, and forwards a download cancel to
 * the callback passed to downloadFingeringDetail, unless that callback is null.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

class FingeringCancelRunnable implements Runnable {

    final FingeringDownloadListener outer;

    FingeringCancelRunnable(FingeringDownloadListener fingeringDownloadListener) {
        this.outer = fingeringDownloadListener;
    }

    @Override
    public void run() {
        DownloadCallback downloadListener = outer.callback;
        if (downloadListener != null) {
            downloadListener.onDownloadCancel();
        }
    }
}
