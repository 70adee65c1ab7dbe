/*
 * Runnable that forwards a progress value in two steps. It first calls onProgress on the owner's
 * callback if one is set. It then reports the owner's instrument id and rhythm list with that
 * value to the presenter's view, if present.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;

class ProgressNotifier implements Runnable {
	final FingeringDownloadCallback owner;
	final int progress;

	ProgressNotifier(FingeringDownloadCallback owner, int progress) {
		this.owner = owner;
		this.progress = progress;
	}

	public void run() {
		DownloadCallback callback = this.owner.callback;
		if(null != callback) {
			callback.onProgress(this.progress);
		}

		if(null != this.owner.presenter.mView) {
			this.owner.presenter.mView.onSettingDownloadProgress(this.owner.instrumentId, this.owner.rhythmConfigs, this.progress);
		}

	}
}
