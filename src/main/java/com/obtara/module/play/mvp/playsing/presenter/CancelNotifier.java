/*
 * Runnable that, when run, calls onStart on the owning FingeringDownloadCallback's callback, and
 * does nothing when that callback is null.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

class CancelNotifier implements Runnable {
	final FingeringDownloadCallback owner;

	CancelNotifier(FingeringDownloadCallback owner) {
		this.owner = owner;
	}

	public void run() {
		DownloadCallback callback = this.owner.callback;
		if(null != callback) {
			callback.onStart();
		}

	}
}
