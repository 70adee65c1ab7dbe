/*
 * Main-thread task that forwards a fingering download's error code to the caller's callback, and
 * does nothing when no callback was given.
 */
package com.obtara.module.play.mvp.playsing.presenter;

class FingeringErrorNotifier implements Runnable {
	final FingeringDownloadCallback owner;
	final int errorCode;

	FingeringErrorNotifier(FingeringDownloadCallback owner, int errorCode) {
		this.owner = owner;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.onErrorResponse(errorCode);
		}
	}
}
