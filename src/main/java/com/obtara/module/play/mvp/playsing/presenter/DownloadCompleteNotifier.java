/*
 * Main-thread task, posted once an instrument's sounds have loaded, that sets that instrument's
 * download progress to 100 on the view when a view exists.
 */
package com.obtara.module.play.mvp.playsing.presenter;

class DownloadCompleteNotifier implements Runnable {
	final InstrumentLoadListener listener;

	DownloadCompleteNotifier(InstrumentLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.callback.presenter.mView != null) {
			listener.callback.presenter.mView.onChangeInstrumentDownloadProgress(listener.callback.instrumentId, 100);
		}
	}
}
