package com.obtara.module.play.mvp.mvp.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadListener;

/**
 * Forwards onStart3 to the caller's listener on the main thread, if there is one.
 */
class FingeringCancelRunnable implements Runnable {
    final FingeringDownloadListener outer;

    FingeringCancelRunnable(FingeringDownloadListener fingeringDownloadListener) {
        this.outer = fingeringDownloadListener;
    }

    @Override
    public void run() {
        DownloadListener listener = outer.listener;
        if (listener != null) {
            listener.onStart3();
        }
    }
}
