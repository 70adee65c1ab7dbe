package com.obtara.module.play.mvp.mvp.presenter;

/**
 * Forwards onDownloadCancel to the listener on the main thread, if one is set.
 */
class FingeringCancelTask implements Runnable {
    final FingeringDownloadCallback callback;

    FingeringCancelTask(FingeringDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (null != callback.listener) {
            callback.listener.onDownloadCancel();
        }

    }
}
