/*
 * Handles rhythm download events for downloadInstrument. Progress is posted to the view on the
 * main thread; a success makes the presenter reload the instrument's sounds, converting chord
 * files to the adjusted speed, after which InstrumentSoundLoadListener reports 100. Only an error
 * with status code 5 is acted on: it posts InstrumentDownloadErrorRunnable and, for the instrument
 * currently downloading, sends an analytics event.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import android.text.TextUtils;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

class InstrumentDownloadListener implements DownloadCallback {

    final BeatDrumPresenter presenter;
    final String instrumentId;

    InstrumentDownloadListener(BeatDrumPresenter presenter, String instrumentId) {
        this.presenter = presenter;
        this.instrumentId = instrumentId;
    }

    @Override
    public void onRequestAdded(DownloadRequest request) {
        CLog.d(BeatDrumPresenter.TAG, "downloadInstrument onRequestAdded()....");
    }

    @Override
    public void onErrorResponse(int statusCode) {
        CLog.e(BeatDrumPresenter.TAG, "downloadInstrument onErrorResponse().... instrument " + instrumentId);

        // Other status codes are only logged, so mDownloadingInstrumentId stays set, and a new
        // request for the same instrument is ignored until the id is cleared.
        if (statusCode == 5) {
            if (TextUtils.equals(instrumentId, presenter.mDownloadingInstrumentId)) {
                ActionNodeReport.reportClick("创作流程_创作准备页", "乐器下载超时", MapUtil.toMultiMap(MapUtil.KV.of("instruments", presenter.mDownloadingInstrumentId), MapUtil.KV.of("procid", presenter.mPlaySingProjectId)));
            }
            CommonUtils.postToMainThread(new InstrumentDownloadErrorRunnable(this, statusCode));
        }

    }

    @Override
    public void onSuccessResponse(Object response) {
        CLog.d(BeatDrumPresenter.TAG, "downloadInstrument onSuccessResponse()....");
        // The reload runs on the thread that delivers this callback; true asks for speed-adjusted
        // chord files to be generated.
        presenter.reloadSoundResource(instrumentId, true, new InstrumentSoundLoadListener(this));

    }

    @Override
    public void onDownloadProgress(int current) {
        CLog.d(BeatDrumPresenter.TAG, "downloadInstrument onDownloadProgress()....progress=" + current);
        // Posted to the main thread, so it reaches the view before the completion that follows it.
        CommonUtils.postToMainThread(new InstrumentDownloadProgressRunnable(this, current));

    }

    @Override
    public void onDownloadCancel() {
        // Only logged; the downloading id is cleared by cancelInstrumentDownLoad, not here.
        CLog.d(BeatDrumPresenter.TAG, "onDownloadCancel()....");
    }
}
