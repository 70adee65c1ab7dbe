/*
 * Runs on the main thread after an instrument's sounds are loaded, and reports progress 100 for
 * that instrument to the view if the presenter still has one.
 */
package com.obtara.module.play.mvp.mvp.presenter;

class InstrumentProgressCompleteRunnable implements Runnable {

    final InstrumentSoundLoadListener outer;

    InstrumentProgressCompleteRunnable(InstrumentSoundLoadListener instrumentSoundLoadListener) {
        this.outer = instrumentSoundLoadListener;
    }

    @Override
    public void run() {
        if (outer.outer.presenter.getRootView() != null) {
            outer.outer.presenter.getRootView().onChangeInstrumentDownloadProgress(outer.outer.instrumentId, 100);
        }
    }
}
