/*
 * Main-thread runnable that reports an instrument download error code to the view, keyed by
 * instrument id. It does nothing when the presenter's view is null. InstrumentDownloadListener
 * posts it only for code 5.
 */
package com.obtara.module.play.mvp.mvp.presenter;

class InstrumentErrorRunnable implements Runnable {
    final PlaySingChorusRecordPresenter.InstrumentDownloadListener outer;
    final int code;

    InstrumentErrorRunnable(PlaySingChorusRecordPresenter.InstrumentDownloadListener instrumentDownloadListener, int code) {
        this.outer = instrumentDownloadListener;
        this.code = code;
    }

    @Override
    public void run() {
        if (outer.presenter.mView != null) {
            outer.presenter.mView.onInstrumentDownloadError(outer.instrumentId, code);
        }
    }
}
