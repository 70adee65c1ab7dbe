/*
 * Runnable that, when run, hands the stored DownloadRequest to onComplete on the owning
 * FingeringDownloadCallback's callback; a null callback makes it a no-op.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

class RequestAddedNotifier implements Runnable {
	final FingeringDownloadCallback owner;
	final DownloadRequest request;

	RequestAddedNotifier(FingeringDownloadCallback owner, DownloadRequest request) {
		this.owner = owner;
		this.request = request;
	}

	public void run() {
		DownloadCallback callback = this.owner.callback;
		if(null != callback) {
			callback.onComplete(this.request);
		}

	}
}
