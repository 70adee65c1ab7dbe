package com.obtara.module.play.mvp.mvp.presenter;

import android.util.Log;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadListener;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;
import com.obtara.module.play.mvp.playsing.model.InstrumentConfig2;

import java.util.List;

/**
 * Callbacks for downloadFingeringDetail. Each callback is forwarded to the caller's listener on
 * the main thread, and completion is forwarded only after the sounds are reloaded.
 */
class FingeringDownloadListener implements DownloadListener {
    final PlaySingChorusRecordPresenter presenter;
    final DownloadListener listener;
    final String instrumentId;
    /**
     * The requested rhythms, passed back to the view with each progress update.
     */
    final List rhythms;

    FingeringDownloadListener(PlaySingChorusRecordPresenter presenter, DownloadListener downloadListener, String instrumentId, List<InstrumentConfig2.RhythmConfig> rhythmList) {
        this.presenter = presenter;
        this.listener = downloadListener;
        this.instrumentId = instrumentId;
        this.rhythms = rhythmList;
    }

    @Override
    public void onRequestAdded2(DownloadRequest request) {
        Log.d(PlaySingChorusRecordPresenter.TAG, "downloadFingeringDetail onRequestAdded()....");
        // main thread
        CommonUtils.postToMainThread(new RequestAddedRunnable(this, request));
    }

    @Override
    public void onError4(int code) {
        CommonUtils.postToMainThread(new FingeringErrorRunnable(this, code));
        Log.d(PlaySingChorusRecordPresenter.TAG, "downloadFingeringDetail onErrorResponse()....");
    }

    @Override
    public void onComplete(Object o) {
        Log.d(PlaySingChorusRecordPresenter.TAG, "downloadFingeringDetail onSuccessResponse()....");
        // rebuildChord false means no speed-adjusted chords are generated here; the copies already
        // in place are used.
        presenter.reloadSoundResource(instrumentId, false, new FingeringLoadListener(this, o));
    }

    @Override
    public void onProgress2(int progress) {
        Log.d(PlaySingChorusRecordPresenter.TAG, "downloadFingeringDetail onDownloadProgress()...." + "progress=" + progress);
        CommonUtils.postToMainThread(new FingeringProgressRunnable(this, progress));
    }

    @Override
    public void onStart3() {
        CommonUtils.postToMainThread(new FingeringCancelRunnable(this));
        Log.d(PlaySingChorusRecordPresenter.TAG, "downloadFingeringDetail onDownloadCancel()....");
    }
}
