/*
 * Called synchronously at the end of reloadSoundResource after an instrument download. It sends a
 * completion analytics event when the instrument is still the one being downloaded, then posts
 * InstrumentProgressCompleteRunnable so the view sees 100 on the main thread; the SoundPool
 * arguments are ignored.
 */
package com.obtara.module.play.mvp.mvp.presenter;

import android.media.SoundPool;
import android.text.TextUtils;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.CommonUtils;

class InstrumentSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final InstrumentDownloadListener outer;

    InstrumentSoundLoadListener(InstrumentDownloadListener presenter) {
        this.outer = presenter;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

        // The id check skips the event when another instrument was requested or the download was
        // cancelled in the meantime; the progress update is posted either way.
        if (TextUtils.equals(outer.instrumentId, outer.presenter.mDownloadingInstrumentId)) {
            ActionNodeReport.reportClick("创作流程_创作准备页", "乐器下载完成", MapUtil.toMultiMap(MapUtil.KV.of("instruments", outer.presenter.mDownloadingInstrumentId), MapUtil.KV.of("procid", outer.presenter.mPlaySingProjectId)));
        }


        CommonUtils.postToMainThread(new InstrumentProgressCompleteRunnable(this));

    }
}
