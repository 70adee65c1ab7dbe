/*
 * Runnable that, when run, passes the response object to onSuccessResponse on the owner's callback
 * if one is set. It then reports progress 100 for the owner's instrument and rhythms to the
 * presenter's view, if present.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

class SuccessNotifier implements Runnable {
	final FingeringDownloadCallback owner;
	final Object data;

	SuccessNotifier(FingeringDownloadCallback owner, Object data) {
		this.owner = owner;
		this.data = data;
	}

	public void run() {
		DownloadCallback callback = this.owner.callback;
		if(null != callback) {
			callback.onSuccessResponse(this.data);
		}

		if(null != this.owner.presenter.mView) {
			this.owner.presenter.mView.onSettingDownloadProgress(this.owner.instrumentId, this.owner.rhythmConfigs, 100);
		}

	}
}
