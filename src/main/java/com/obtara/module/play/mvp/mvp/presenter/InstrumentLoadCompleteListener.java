/*
 * Runs when the reloaded instrument sound finishes loading. It reports a completion event if this
 * instrument is still the current download, then schedules InstrumentLoadDelayedTask.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import android.media.SoundPool;
import android.text.TextUtils;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.CommonUtils;

//下载乐器的内部listener类
class InstrumentLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    final InstrumentDownloadCallback callback;

    InstrumentLoadCompleteListener(InstrumentDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int i, int i1) {
        if (TextUtils.equals(callback.instrumentId, callback.presenter.mDownloadingInstrumentId)) {
                ActionNodeReport.reportClick("创作流程_创作准备页", "乐器下载完成",
                    MapUtil.toMultiMap(
                            MapUtil.KV.of("instruments", callback.presenter.mDownloadingInstrumentId),
                            MapUtil.KV.of("procid", callback.presenter.mPlaySingProjectId)
                    ));
        }
        // The 100 sent after this 100 ms delay follows the sound load; downloader progress may
        // already have passed 100 through InstrumentProgressTask.
        CommonUtils.postToMainThreadDelayed(new InstrumentLoadDelayedTask(this), 100L);
    }
}
