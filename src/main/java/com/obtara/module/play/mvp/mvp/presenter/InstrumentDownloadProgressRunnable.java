package com.obtara.module.play.mvp.mvp.presenter;

/**
 * Each progress event reports 100 for the instrument. The real percentage is not passed on.
 */
class InstrumentDownloadProgressRunnable implements Runnable {

    final InstrumentDownloadListener outer;

    InstrumentDownloadProgressRunnable(InstrumentDownloadListener downloadListener) {
        this.outer = downloadListener;
    }

    @Override
    public void run() {
        if (outer.presenter.getRootView() != null) {
            outer.presenter.getRootView().onChangeInstrumentDownloadProgress(outer.instrumentId, 100);
        }

    }
}
