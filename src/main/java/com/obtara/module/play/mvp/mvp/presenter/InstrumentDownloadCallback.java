/*
 * Tracks one instrument download for the presenter and reports to its view. Progress is posted to
 * the main thread unchanged. Success triggers a reload of the instrument's sound, whose load
 * listener later reports completion, and an error reaches the view only for code 5. Analytics
 * events are sent only while instrumentId still equals the presenter's mDownloadingInstrumentId.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import android.text.TextUtils;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

/**
 * 下载乐器
 */
class InstrumentDownloadCallback implements DownloadCallback {
    final AddPianoTrackStandardPresenter presenter;
    final String instrumentId;

    InstrumentDownloadCallback(AddPianoTrackStandardPresenter presenter, String instrumentId) {

        this.presenter = presenter;
        this.instrumentId = instrumentId;
    }

    @Override
    public void onRequestAdded(DownloadRequest request) {
        CLog.d(AddPianoTrackStandardPresenter.TAG, "downloadInstrument onRequestAdded()....");
    }

    @Override
    public void onErrorResponse(int errorCode) {
        CLog.e(AddPianoTrackStandardPresenter.TAG, "downloadInstrument onErrorResponse()...." + " instrument " + instrumentId);
        // 超时错误码
        if (errorCode == 5) {
            // The report is skipped when another instrument has become the current download, but
            // the view is still told about this one's error.
            if (TextUtils.equals(instrumentId, presenter.mDownloadingInstrumentId)) {
                ActionNodeReport.reportClick("创作流程_创作准备页", "乐器下载超时",
                        MapUtil.toMultiMap(
                                MapUtil.KV.of("instruments", presenter.mDownloadingInstrumentId),
                                MapUtil.KV.of("procid", presenter.mPlaySingProjectId)
                        ));
            }
            // Any code other than 5 is only logged, so the view gets no error event for it.
            CommonUtils.postToMainThread(new InstrumentErrorTask(this, errorCode));
        }
    }

    @Override
    public void onSuccessResponse(Object data) {
        CLog.d(AddPianoTrackStandardPresenter.TAG, "downloadInstrument onSuccessResponse()....");
        // The true flag marks an instrument reload, where the fingering path passes false.
        presenter.reloadSoundResource(instrumentId, true,
                new InstrumentLoadCompleteListener(this));
    }

    @Override
    public void onDownloadProgress(int progress) {
        CLog.d(AddPianoTrackStandardPresenter.TAG, "downloadInstrument onDownloadProgress()....progress=" + progress);
        CommonUtils.postToMainThread(new InstrumentProgressTask(this, progress));
    }

    @Override
    public void onDownloadCancel() {
        CLog.d(AddPianoTrackStandardPresenter.TAG, "onDownloadCancel()....");
    }
}
