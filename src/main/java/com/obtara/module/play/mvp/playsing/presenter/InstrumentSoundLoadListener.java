/*
 * Listens for an instrument's SoundPool sample finishing loading. If the owner's instrument is
 * still the presenter's downloading instrument, it reports a click event with that id, the
 * presenter's procid and the owner's page name. Then, whether or not it reported, it posts
 * InstrumentProgressCompleteRunnable to the UI thread after 100 ms to show full progress.
 */
package com.obtara.module.play.mvp.playsing.presenter;

import android.media.SoundPool;
import android.text.TextUtils;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ThreadUtils;

public class InstrumentSoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final InstrumentDownloadCallback owner;

    InstrumentSoundLoadListener(InstrumentDownloadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		if (PatchProxy.proxy(new Object[]{soundPool, new Integer(sampleId), new Integer(status)}, this, changeQuickRedirect, false, 22697, new Class[]{SoundPool.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
        // TextUtils.equals treats nulls as values, so after InstrumentErrorRunnable sets the
        // downloading id to null this report is skipped, unless the owner's id is also null.
        if (TextUtils.equals(owner.instrumentId, owner.presenter.mDownloadingInstrumentId)) {
            ActionNodeReport.reportClick("创作流程_创作准备页", "乐器下载完成",
                    MapUtil.toMultiMap(MapUtil.KV.of("instruments", owner.presenter.mDownloadingInstrumentId),
                    MapUtil.KV.of("procid", owner.presenter.mProcId)), MapUtil.toMap("clksrc", owner.pageName));
        }
        /**
         * 发送更新进度100到ui
         */
        ThreadUtils.runOnUiThreadDelayed(new InstrumentProgressCompleteRunnable(this), 100);
    }
	public static ChangeQuickRedirect changeQuickRedirect;
}
