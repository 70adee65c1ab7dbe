package com.obtara.module.play.mvp.mvp.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadListener;

/**
 * Only the caller's listener receives the error; the view is not told.
 */
class FingeringErrorRunnable implements Runnable {
    final FingeringDownloadListener outer;
    final int code;

    FingeringErrorRunnable(FingeringDownloadListener fingeringDownloadListener, int code) {
        this.outer = fingeringDownloadListener;
        this.code = code;
    }

    @Override
    public void run() {
        DownloadListener listener = outer.listener;
        if (listener != null) {
            listener.onError4(code);
        }
    }
}
