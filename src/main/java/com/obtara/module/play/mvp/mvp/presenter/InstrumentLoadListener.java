/*
 * Handles the SoundPool load-complete event after an instrument download. Only when this
 * instrument is still the presenter's latest requested one does it report the load time, together
 * with the process id. The time is in whole seconds by integer division, so 2500 ms gives 2. In
 * either case it posts a LoadCompleteRunnable to the main thread with a 100 ms delay.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import android.media.SoundPool;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.CommonUtils;

class InstrumentLoadListener implements SoundPool.OnLoadCompleteListener {
    final PlaySingChorusRecordPresenter.InstrumentDownloadListener outer;

    InstrumentLoadListener(PlaySingChorusRecordPresenter.InstrumentDownloadListener instrumentDownloadListener) {
        this.outer = instrumentDownloadListener;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int i, int i1) {
        if (TextUtils.equals(outer.instrumentId, outer.presenter.mDownloadingInstrumentId)) {
            ActionNodeReport.reportClick("创作流程_创作准备页", "乐器下载完成", MapUtil.toMultiMap(
                    MapUtil.KV.of("loadtime", (SystemClock.elapsedRealtime() - outer.startTime) / 1000),
                    MapUtil.KV.of("procid", outer.presenter.mProcId)
            ));
        }
        CommonUtils.postToMainThreadDelayed(new LoadCompleteRunnable(this), 100);
    }
}
