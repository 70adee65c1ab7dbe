/*
 * Click handler for a singer header in search results. A click opens the topic-detail page for the
 * stored singer, then sends a click report for statistics.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search.result;

import android.net.Uri;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.module.play.bean.SingerBean;

class SingerHeaderClickListener implements View.OnClickListener {
    final SingerBean singer;

    SingerHeaderClickListener(PlaySingSearchResultHeaderFragment fragment, SingerBean singer) {
        this.singer = singer;
    }

    @Override
    public void onClick(View view) {
        // The route passes the singer's name as topicname, its artist id as artistid, and a fixed
        // index of "2". The report sends the name under both artist and keywords, together with a
        // fixed click source.
        ARouter.getInstance().build(Uri.parse("claw://topicdetail")).withString("topicname", singer.getName())
                .withString("index", "2").withString("artistid", singer.getArtistid()).navigation();
        //埋点
        ActionNodeReport.reportClick("搜索框_搜索结果", "歌手查看", MapUtil.toMultiUniversalMap(MapUtil.KV.of("artist", singer.getName()), MapUtil.KV.of("clksrc",
                "创作首页"), MapUtil.KV.of("keywords", singer.getName())));
    }
}
