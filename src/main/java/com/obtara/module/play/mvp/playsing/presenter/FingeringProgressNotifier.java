/*
 * Main-thread task that hands one fingering progress value to the caller's callback, if there is
 * one, and to the view, if it exists, together with the instrument id and rhythm list.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.obtara.module.play.view.PlaySingView;

import java.util.List;

class FingeringProgressNotifier implements Runnable {
	final FingeringDownloadCallback owner;
	final int progress;

	FingeringProgressNotifier(FingeringDownloadCallback owner, int progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.onDownloadProgress(progress);
		}
		if (owner.presenter.mView != null) {
			PlaySingView playSingView = owner.presenter.mView;
			String id = owner.instrumentId;
			List list = owner.rhythms;
			playSingView.onSettingDownloadProgress(id, list, progress);
		}
	}
}
