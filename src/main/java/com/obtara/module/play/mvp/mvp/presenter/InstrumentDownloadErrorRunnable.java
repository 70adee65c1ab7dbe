/*
 * Runs on the main thread after a failed instrument download. Only when the view is present does
 * it clear the presenter's downloading id, which lets downloadInstrument accept that instrument
 * again, and tell the view which instrument failed and with which status code.
 */
package com.obtara.module.play.mvp.mvp.presenter;

class InstrumentDownloadErrorRunnable implements Runnable {

    final InstrumentDownloadListener outer;

    final int errorCode;

    InstrumentDownloadErrorRunnable(InstrumentDownloadListener instrumentDownloadListener, int errorCode) {
        this.outer = instrumentDownloadListener;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (outer.presenter.getRootView() != null) {
            outer.presenter.mDownloadingInstrumentId = null;
            outer.presenter.getRootView().onInstrumentDownloadError(outer.instrumentId, errorCode);
        }

    }
}
