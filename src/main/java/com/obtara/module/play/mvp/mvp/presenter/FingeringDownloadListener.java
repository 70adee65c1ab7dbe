/*
 * Relays rhythm download events for downloadFingeringDetail to the caller's callback, posting each
 * one to the main thread through its own Runnable class. A success is held back until the
 * presenter has reloaded the instrument's sounds, and only then reaches the callback through
 * FingeringSoundLoadListener.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import android.util.Log;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

class FingeringDownloadListener implements DownloadCallback {

    final BeatDrumPresenter presenter;
    final DownloadCallback callback;
    final String instrumentId;

    FingeringDownloadListener(BeatDrumPresenter presenter, DownloadCallback callback, String instrumentId) {
        this.presenter = presenter;
        this.callback = callback;
        this.instrumentId = instrumentId;
    }

    @Override
    public void onRequestAdded(DownloadRequest request) {
        Log.d(BeatDrumPresenter.TAG, "downloadFingeringDetail onRequestAdded()....");
        CommonUtils.postToMainThread(new FingeringRequestAddedRunnable(this, request));

    }

    @Override
    public void onErrorResponse(int statusCode) {
        CommonUtils.postToMainThread(new FingeringErrorRunnable(this, statusCode));
        Log.d(BeatDrumPresenter.TAG, "downloadFingeringDetail onErrorResponse()....");
    }

    @Override
    public void onSuccessResponse(Object response) {
        Log.d(BeatDrumPresenter.TAG, "downloadFingeringDetail onSuccessResponse()....");
        // reloadSoundResource runs on the thread that delivers this success. Passing false skips
        // making speed-adjusted chord files, so files made earlier are used when an adjust speed
        // is set.
        this.presenter.reloadSoundResource(this.instrumentId, false, new FingeringSoundLoadListener(this, response));
    }

    @Override
    public void onDownloadProgress(int current) {
        Log.d(BeatDrumPresenter.TAG, "downloadFingeringDetail onDownloadProgress()....progress=" + current);
        CommonUtils.postToMainThread(new FingeringProgressRunnable(this, current));

    }

    @Override
    public void onDownloadCancel() {
        CommonUtils.postToMainThread(new FingeringCancelRunnable(this));
        Log.d(BeatDrumPresenter.TAG, "downloadFingeringDetail onDownloadCancel()....");
    }
}
