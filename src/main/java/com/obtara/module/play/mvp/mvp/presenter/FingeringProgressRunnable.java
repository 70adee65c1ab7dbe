/*
 * Carries one download progress value to the main thread and passes it to the callback given to
 * downloadFingeringDetail, doing nothing when that callback is null.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

class FingeringProgressRunnable implements Runnable {

    final FingeringDownloadListener outer;
    final int progress;

    FingeringProgressRunnable(FingeringDownloadListener fingeringDownloadListener, int progress) {
        this.outer = fingeringDownloadListener;
        this.progress = progress;
    }

    @Override
    public void run() {
        DownloadCallback downloadListener = outer.callback;
        if (downloadListener != null) {
            downloadListener.onDownloadProgress(this.progress);
        }
    }
}
