package com.obtara.module.play.mvp.mvp.presenter;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadListener;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

/**
 * Callbacks for downloadInstrument. Progress and errors are posted to the main thread, and a
 * completed download reloads the instrument's sounds.
 */
class InstrumentDownloadListener implements DownloadListener {
    final PlaySingChorusRecordPresenter presenter;
    final String instrumentId;
    final long startTime;

    InstrumentDownloadListener(PlaySingChorusRecordPresenter presenter, String instrumentId, long startTime) {
        this.presenter = presenter;
        this.instrumentId = instrumentId;
        this.startTime = startTime;
    }

    @Override
    public void onRequestAdded2(DownloadRequest request) {
        CLog.d(PlaySingChorusRecordPresenter.TAG, "downloadInstrument onRequestAdded()....");
    }

    @Override
    public void onError4(int code) {
        CLog.e(PlaySingChorusRecordPresenter.TAG, "downloadInstrument onErrorResponse()...." + " instrument " + instrumentId);
        // Only error code 5 reaches the view; other codes are only logged.
        if (code == 5) {
            CommonUtils.postToMainThread(new InstrumentErrorRunnable(this, code));
        }
    }

    @Override
    public void onComplete(Object o) {
        CLog.d(PlaySingChorusRecordPresenter.TAG, "downloadInstrument onSuccessResponse()....");
        // Reloads on the callback thread with rebuildChord true, so speed-adjusted chords are
        // generated before the view is told 100.
        presenter.reloadSoundResource(instrumentId, true, new InstrumentLoadListener(this));
    }

    @Override
    public void onProgress2(int progress) {
        CLog.d(PlaySingChorusRecordPresenter.TAG, "downloadInstrument onDownloadProgress()...." + "progress=" + progress);
        CommonUtils.postToMainThread(new InstrumentProgressRunnable(this, progress));
    }

    @Override
    public void onStart3() {
        CLog.d(PlaySingChorusRecordPresenter.TAG, "onDownloadCancel()....");
    }
}
