/*
 * Runs on the main thread and passes one instrument download progress value to the view, skipping
 * it when the presenter has no view.
 */
package com.obtara.module.play.mvp.mvp.presenter;

class InstrumentDownloadProgressRunnable implements Runnable {

    final InstrumentDownloadListener outer;
    final int progress;

    InstrumentDownloadProgressRunnable(InstrumentDownloadListener downloadListener, int progress) {
        this.outer = downloadListener;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (outer.presenter.getRootView() != null) {
            outer.presenter.getRootView().onChangeInstrumentDownloadProgress(outer.instrumentId, progress);
        }

    }
}
