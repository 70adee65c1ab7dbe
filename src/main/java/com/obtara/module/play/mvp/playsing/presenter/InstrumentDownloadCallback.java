/*
 * Receives the events of the instrument download started by the presenter's downloadInstrument and
 * turns them into view updates and reports. Progress is posted to the main thread, where only
 * values below 100 are shown. Success does not post 100 directly: it reloads the instrument's
 * sounds through the presenter with an InstrumentLoadListener, which reports completion once
 * loading is done. Request-added and cancel events are only logged.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import android.text.TextUtils;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.CLog;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadCallback;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

class InstrumentDownloadCallback implements DownloadCallback {
	final PlaySingRecordActivityPresenter presenter;
	final String instrumentId;
	final String pageName;

	InstrumentDownloadCallback(PlaySingRecordActivityPresenter presenter,String instrumentId,String pageName) {
		this.presenter = presenter;
		this.instrumentId = instrumentId;
		this.pageName = pageName;
	}

	@Override
	public void onRequestAdded(DownloadRequest request) {
		CLog.d("PlaySingRecordActvityP", "downloadInstrument onRequestAdded()....");
	}

	@Override
	public void onErrorResponse(int errorCode) {
		CLog.e("PlaySingRecordActvityP", "downloadInstrument onErrorResponse()...." + " instrument " + instrumentId);
		// Only error code 5 is acted on: it is reported when this instrument is still the one
		// being downloaded, then passed to the view, which also clears the downloading id. Other
		// codes are only logged.
		if (errorCode == 5) {
			if(TextUtils.equals(instrumentId, presenter.mDownloadingInstrumentId)) {
				ActionNodeReport.reportClick("创作流程_创作准备页", "乐器下载超时",
						MapUtil.toMultiMap(MapUtil.KV.of("instruments", presenter.mDownloadingInstrumentId),MapUtil.KV.of("procid", presenter.mProcId)),
						MapUtil.toMap("clksrc", pageName));
			}
			CommonUtils.postToMainThread(new InstrumentErrorNotifier(this,errorCode));
		}
	}

	@Override
	public void onSuccessResponse(Object response1) {
		CLog.d("PlaySingRecordActvityP", "downloadInstrument onSuccessResponse()....");
		presenter.reloadSoundResource(instrumentId, true, new InstrumentLoadListener(this));
	}

	@Override
	public void onDownloadProgress(int progress) {
		CLog.d("PlaySingRecordActvityP", "downloadInstrument onDownloadProgress()....progress=" + progress);
		CommonUtils.postToMainThread(new InstrumentProgressNotifier(this,progress));
	}

	@Override
	public void onDownloadCancel() {
		CLog.d("PlaySingRecordActvityP", "onDownloadCancel()....");
	}
}
