/*
 * Clears the presenter's current instrument ID and tells the view which instrument failed with
 * which code; both steps are skipped when the view is gone.
 */
package com.obtara.module.play.mvp.mvp.presenter;

class InstrumentErrorTask implements Runnable {
    final InstrumentDownloadCallback callback;
    final int errorCode;

    InstrumentErrorTask(InstrumentDownloadCallback callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (null != callback.presenter.getRootView()) {
            callback.presenter.mDownloadingInstrumentId = null;
            callback.presenter.getRootView().onInstrumentDownloadError(callback.instrumentId, errorCode);
        }
    }
}
