/*
 * Runs when the sound pool finishes loading after an instrument download, whatever the load
 * status. It reports completion only if the instrument is still the presenter's downloading one.
 * Then, after a 100 ms delay, it posts DownloadCompleteNotifier to show 100 on the view.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import android.media.SoundPool;
import android.text.TextUtils;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.CommonUtils;

class InstrumentLoadListener implements SoundPool.OnLoadCompleteListener {
	final InstrumentDownloadCallback callback;

	InstrumentLoadListener(InstrumentDownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		if(TextUtils.equals(callback.instrumentId, callback.presenter.mDownloadingInstrumentId)) {
			ActionNodeReport.reportClick("创作流程_创作准备页", "乐器下载完成",
					MapUtil.toMultiMap(MapUtil.KV.of("instruments", callback.presenter.mDownloadingInstrumentId), MapUtil.KV.of("procid", callback.presenter.mProcId)),
					MapUtil.toMap("clksrc", callback.pageName));
		}

		CommonUtils.postToMainThreadDelayed(new DownloadCompleteNotifier(this), 100);
	}
}
