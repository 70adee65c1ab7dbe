/*
 * Delivers one download progress value to the fingering callback's listener on the main thread,
 * doing nothing when that listener is null.
 */
package com.obtara.module.play.mvp.mvp.presenter;

class FingeringProgressTask implements Runnable {
    final FingeringDownloadCallback callback;
    final int progress;

    FingeringProgressTask(FingeringDownloadCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (null != callback.listener) {
            callback.listener.onDownloadProgress(progress);
        }
    }
}
