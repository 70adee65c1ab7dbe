/*
 * Relays download events for a fingering resource to an optional listener on the main thread.
 * Success is held back until the presenter reloads the sound at resourcePath. A
 * FingeringLoadCompleteListener then posts FingeringSuccessTask once loading reports done, so the
 * listener sees success only after the load.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

class FingeringDownloadCallback implements DownloadCallback {

    final AddPianoTrackStandardPresenter presenter;
    /**
     * May be null; every relay task checks it and drops the event if so.
     */
    final DownloadCallback listener;
    final String resourcePath;

    FingeringDownloadCallback(AddPianoTrackStandardPresenter presenter, DownloadCallback listener, String resourcePath) {
        this.presenter = presenter;
        this.listener = listener;
        this.resourcePath = resourcePath;
    }

    @Override
    public void onRequestAdded(DownloadRequest request) {
        CLog.d(AddPianoTrackStandardPresenter.TAG, "downloadFingeringDetail onRequestAdded()....");
        CommonUtils.postToMainThread(new FingeringRequestAddedTask(this, request));

    }

    @Override
    public void onErrorResponse(int errorCode) {
        CommonUtils.postToMainThread(new FingeringErrorTask(this, errorCode));

        CLog.d(AddPianoTrackStandardPresenter.TAG, "downloadFingeringDetail onErrorResponse()....");
    }

    @Override
    public void onSuccessResponse(Object data) {
        CLog.d(AddPianoTrackStandardPresenter.TAG, "downloadFingeringDetail onSuccessResponse()....");
        // Success is not posted directly: resourcePath and the false flag go to the presenter's
        // reload, and the downloaded data rides along in the load listener.
        presenter.reloadSoundResource(resourcePath, false,
                new FingeringLoadCompleteListener(this, data));
    }

    @Override
    public void onDownloadProgress(int progress) {
        CLog.d(AddPianoTrackStandardPresenter.TAG, "downloadFingeringDetail onDownloadProgress()....progress=" + progress);
        // Every progress value, 100 included, is forwarded; nothing is filtered here.
        CommonUtils.postToMainThread(new FingeringProgressTask(this, progress));

    }

    @Override
    public void onDownloadCancel() {
        CommonUtils.postToMainThread(new FingeringCancelTask(this));
        CLog.d(AddPianoTrackStandardPresenter.TAG, "downloadFingeringDetail onDownloadCancel()....");
    }
}
