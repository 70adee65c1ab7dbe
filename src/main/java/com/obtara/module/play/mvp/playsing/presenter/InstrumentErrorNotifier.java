/*
 * Main-thread task that clears the presenter's downloading instrument id and reports the error to
 * the view; when the view is gone, neither happens.
 */
package com.obtara.module.play.mvp.playsing.presenter;

class InstrumentErrorNotifier implements Runnable {
	final InstrumentDownloadCallback callback;
	final int errorCode;

	InstrumentErrorNotifier(InstrumentDownloadCallback callback,int errorCode) {
		this.callback = callback;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		if (callback.presenter.mView != null) {
			callback.presenter.mDownloadingInstrumentId = null;
			callback.presenter.mView.onInstrumentDownloadError(callback.instrumentId, errorCode);
		}
	}
}
