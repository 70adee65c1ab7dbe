/*
 * Main-thread task that shows an instrument's download progress on the view; values of 100 and
 * above are dropped because DownloadCompleteNotifier shows completion.
 */
package com.obtara.module.play.mvp.playsing.presenter;

class InstrumentProgressNotifier implements Runnable{
	final InstrumentDownloadCallback callback;
	final int progress;
	InstrumentProgressNotifier(InstrumentDownloadCallback callback,int progress){
		this.callback = callback;
		this.progress = progress;
	}

	@Override
	public void run() {
		if (callback.presenter.mView != null && progress < 100) {
			callback.presenter.mView.onChangeInstrumentDownloadProgress(callback.instrumentId, progress);
		}
	}
}
