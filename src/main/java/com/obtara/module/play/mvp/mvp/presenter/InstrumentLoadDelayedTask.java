/*
 * Reports progress 100 for the instrument to the view once the delay after loading ends, leaving
 * mDownloadingInstrumentId unchanged; nothing happens if the view is gone.
 */
package com.obtara.module.play.mvp.mvp.presenter;

class InstrumentLoadDelayedTask implements Runnable {
    final InstrumentLoadCompleteListener loadListener;

    InstrumentLoadDelayedTask(InstrumentLoadCompleteListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void run() {
        if (null != loadListener.callback.presenter.getRootView()) {
            loadListener.callback.presenter.getRootView().onChangeInstrumentDownloadProgress(loadListener.callback.instrumentId, 100);
        }
    }
}
