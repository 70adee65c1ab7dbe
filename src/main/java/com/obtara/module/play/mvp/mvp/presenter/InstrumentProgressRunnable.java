/*
 * Main-thread runnable that carries one progress value of an instrument download to the view,
 * keyed by instrument id. It is dropped when the view is null. Each progress callback from the
 * downloader posts a new instance.
 */
package com.obtara.module.play.mvp.mvp.presenter;

class InstrumentProgressRunnable implements Runnable {
    final PlaySingChorusRecordPresenter.InstrumentDownloadListener outer;
    final int progress;

    InstrumentProgressRunnable(PlaySingChorusRecordPresenter.InstrumentDownloadListener instrumentDownloadListener, int progress) {
        this.outer = instrumentDownloadListener;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (outer.presenter.mView != null) {
            outer.presenter.mView.onChangeInstrumentDownloadProgress(outer.instrumentId, progress);
        }
    }
}
