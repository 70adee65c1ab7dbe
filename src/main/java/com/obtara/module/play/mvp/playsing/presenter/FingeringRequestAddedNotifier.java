/*
 * Main-thread task that passes the queued fingering download request on to the caller's callback,
 * and is skipped when no callback was supplied.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

class FingeringRequestAddedNotifier implements Runnable {
	final FingeringDownloadCallback owner;
	final DownloadRequest request;

	FingeringRequestAddedNotifier(FingeringDownloadCallback owner, DownloadRequest request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.onRequestAdded(request);
		}
	}
}
