/*
 * Delayed main-thread runnable that marks an instrument as fully loaded by sending progress 100 to
 * the view, if the view is still set.
 */
package com.obtara.module.play.mvp.mvp.presenter;

class LoadCompleteRunnable implements Runnable {
    final InstrumentLoadListener outer;

    LoadCompleteRunnable(InstrumentLoadListener loadListener) {
        this.outer = loadListener;
    }

    @Override
    public void run() {
        if (outer.outer.presenter.mView != null) {
            outer.outer.presenter.mView.onChangeInstrumentDownloadProgress(outer.outer.instrumentId, 100);
        }
    }
}
