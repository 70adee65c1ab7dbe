/*
 * Turns the download events of a fingering download into calls on the caller's own callback.
 * Request-added, error, progress and cancel events are moved to the main thread through small
 * Runnable notifiers, each of which checks the listener for null. Success takes a different path:
 * the presenter first reloads the instrument's sounds, and SettingLoadListener posts the success
 * only when the sound pool reports a load. Progress also goes to the view, together with the
 * instrument id and rhythm list kept here.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import android.util.Log;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

import java.util.List;

class FingeringDownloadCallback implements DownloadCallback {
	final PlaySingRecordActivityPresenter presenter;
	final String instrumentId;
	final List rhythms;
	final DownloadCallback listener;

	FingeringDownloadCallback(PlaySingRecordActivityPresenter presenter,DownloadCallback listener, String instrumentId, List rhythms) {
		this.presenter = presenter;
		this.listener = listener;
		this.instrumentId = instrumentId;
		this.rhythms = rhythms;
	}

	@Override
	public void onRequestAdded(DownloadRequest request) {
		Log.d("PlaySingRecordActvityP", "downloadFingeringDetail onRequestAdded()....");
		CommonUtils.postToMainThread(new FingeringRequestAddedNotifier(this, request));
	}

	@Override
	public void onErrorResponse(int errorCode) {
		CommonUtils.postToMainThread(new FingeringErrorNotifier(this, errorCode));
		Log.d("PlaySingRecordActvityP", "downloadFingeringDetail onErrorResponse()....");
	}

	@Override
	public void onSuccessResponse(Object response1) {
		Log.d("PlaySingRecordActvityP", "downloadFingeringDetail onSuccessResponse()....");
		presenter.reloadSoundResource(instrumentId, false, new SettingLoadListener(this, response1));
	}

	@Override
	public void onDownloadProgress(int progress) {
		Log.d("PlaySingRecordActvityP", "downloadFingeringDetail onDownloadProgress()....progress=" + progress);
		CommonUtils.postToMainThread(new FingeringProgressNotifier(this, progress));
	}

	@Override
	public void onDownloadCancel() {
		CommonUtils.postToMainThread(new FingeringCancelNotifier(this));
		Log.d("PlaySingRecordActvityP", "downloadFingeringDetail onDownloadCancel()....");
	}
}
