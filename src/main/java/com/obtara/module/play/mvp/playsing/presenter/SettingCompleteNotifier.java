/*
 * Main-thread task, posted after the fingering sounds load, that gives the stored download result
 * to the caller's callback as a success and then sets the view's setting progress to 100 for that
 * instrument and rhythm list.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import com.obtara.module.play.view.PlaySingView;

import java.util.List;

class SettingCompleteNotifier implements Runnable {
	final SettingLoadListener loadListener;

	SettingCompleteNotifier(SettingLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	@Override
	public void run() {
		if (loadListener.owner.listener != null) {
			loadListener.owner.listener.onSuccessResponse(loadListener.result);
		}
		if (loadListener.owner.presenter.mView != null) {
			PlaySingView playSingView = loadListener.owner.presenter.mView;
			String id = loadListener.owner.instrumentId;
			List list = loadListener.owner.rhythms;
			playSingView.onSettingDownloadProgress(id, list, 100);
		}
	}
}
