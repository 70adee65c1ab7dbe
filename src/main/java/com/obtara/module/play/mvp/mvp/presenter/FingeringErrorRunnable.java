/*
 * Carries a download status code to the main thread and passes it to the callback given to
 * downloadFingeringDetail, doing nothing when that callback is null.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

class FingeringErrorRunnable implements Runnable {

    final FingeringDownloadListener outer;
    final int errorCode;

    FingeringErrorRunnable(FingeringDownloadListener fingeringDownloadListener, int errorCode) {
        this.outer = fingeringDownloadListener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        DownloadCallback downloadListener = outer.callback;
        if (downloadListener != null) {
            downloadListener.onErrorResponse(this.errorCode);
        }
    }
}
