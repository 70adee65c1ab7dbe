/*
 * Last step of a fingering download, run on the main thread: reports success to the callback given
 * to downloadFingeringDetail, passing the download response kept by FingeringSoundLoadListener, or
 * does nothing if that callback is null.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

class FingeringSoundLoadedRunnable implements Runnable {

    final FingeringSoundLoadListener outer;

    FingeringSoundLoadedRunnable(FingeringSoundLoadListener fingeringSoundLoadListener) {
        this.outer = fingeringSoundLoadListener;
    }

    @Override
    public void run() {
        DownloadCallback downloadListener = outer.outer.callback;
        if (downloadListener != null) {
            downloadListener.onSuccessResponse(this.outer.data);
        }
    }
}
