package com.obtara.module.play.mvp.mvp.presenter;

/**
 * Forwards onErrorResponse with the original error code on the main thread; a null listener is skipped.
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
            callback.listener.onErrorResponse(errorCode);
        }

    }
}
