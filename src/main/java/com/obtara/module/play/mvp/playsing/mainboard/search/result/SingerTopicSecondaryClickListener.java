/*
 * Opens the same topic detail screen for a search-result singer and reports the click, with the
 * same extras and values as the first listener but its own patch index.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search.result;

import android.net.Uri;
import android.view.View;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obtara.module.play.bean.SingerBean;

import com.alibaba.android.arouter.launcher.ARouter;

public class SingerTopicSecondaryClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Provides the name and artist id for onClick; a null value throws on the first getName call.
     */
    final SingerBean singerBean;

    SingerTopicSecondaryClickListener(PlaySingSearchResultHeaderFragment playSingSearchResultHeaderFragment, SingerBean singerBean) {
        this.singerBean = singerBean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A supported Robust patch result replaces the body, and the view click is still tracked
        // before the early return.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 22566, new Class[]{View.class}, Void.TYPE).isSupported) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The route extras are the topic name, the fixed index "2" and the artist id.
        ARouter.getInstance().build(Uri.parse("claw://topicdetail")).withString("topicname", this.singerBean.getName()).withString("index", "2").withString("artistid", this.singerBean.getArtistid()).navigation();
        ActionNodeReport.reportClick("搜索框_搜索结果", "歌手查看", MapUtil.toMultiUniversalMap(MapUtil.KV.of("artist", this.singerBean.getName()), MapUtil.KV.of("clksrc", "\u521b\u4f5c\u9996\u9875"), MapUtil.KV.of("keywords", this.singerBean.getName())));
        // On the normal path, click tracking runs last, after navigation and the report.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
