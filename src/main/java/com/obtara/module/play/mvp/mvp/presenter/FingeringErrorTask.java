package com.obtara.module.play.mvp.mvp.presenter;

/**
 * Forwards onError4 with the original error code on the main thread; a null listener is skipped.
 */
class FingeringErrorTask implements Runnable {
    final FingeringDownloadCallback callback;
    final int errorCode;

    FingeringErrorTask(FingeringDownloadCallback callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (null != callback.listener) {
            callback.listener.onError4(errorCode);
        }

    }
}
