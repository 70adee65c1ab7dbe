/*
 * Forwards one instrument download progress value, unfiltered, to the view on the main thread,
 * tagged with the instrument ID; it is dropped when the view is null.
 */
package com.obtara.module.play.mvp.mvp.presenter;

class InstrumentProgressTask implements Runnable {
    final InstrumentDownloadCallback callback;
    final int progress;

    InstrumentProgressTask(InstrumentDownloadCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (null != callback.presenter.getRootView()) {
            callback.presenter.getRootView().onChangeInstrumentDownloadProgress(callback.instrumentId, progress);
        }
    }
}
