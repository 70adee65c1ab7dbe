package com.obtara.module.play.mvp.playsing.presenter;

class FingeringCancelNotifier implements Runnable {
	final FingeringDownloadCallback owner;

	FingeringCancelNotifier(FingeringDownloadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Relays onDownloadCancel to the caller's listener on the main thread.
		if (owner.listener != null) {
			owner.listener.onDownloadCancel();
		}
	}
}
