/*
 * Runnable that stores an error code and, when run, passes it to onErrorResponse on the owning
 * FingeringDownloadCallback's callback, skipping the call if that callback is null.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

class ErrorNotifier implements Runnable {
	final FingeringDownloadCallback owner;
	final int code;

	ErrorNotifier(FingeringDownloadCallback owner, int code) {
		this.owner = owner;
		this.code = code;
	}

	public void run() {
		DownloadCallback callback = this.owner.callback;
		if(null != callback) {
			callback.onErrorResponse(this.code);
		}

	}
}
