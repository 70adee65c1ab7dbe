/*
 * Receives the config loaded when a play-sing card's demonstration button is tapped. After the
 * base class's onNext, a null config ends the call. Otherwise it opens one of two playback pages,
 * chosen by the recommended work's play type, and reports the click. Song info and position are
 * read from the holder when the result arrives.
 */
package com.obtara.module.play.topic.adapter.holder;

import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.mvp.playsing.fragment.PlaySingPlayBackFragment;
import com.obtara.module.play.mvp.playsing.magicplay.MagicPlaySingPlaybackFragment;
import com.obtara.module.play.topic.pager.TopicPlaySingPager;

import java.util.Map;

class PlayBackSubscriber extends ErrorToastSubscriber<ConfigModel> {

    final TopicPlaySingViewHolder viewHolder;

    /**
     * showErrorToast goes straight to ErrorToastSubscriber; TopicPlaySingViewHolder passes true.
     */
    PlayBackSubscriber(TopicPlaySingViewHolder viewHolder, boolean showErrorToast) {
        super(showErrorToast);
        this.viewHolder = viewHolder;
    }

    @Override
    public void onNext(ConfigModel model) {
        super.onNext(model);
        if (model == null) {
            return;
        }
        // Play type 0 opens PlaySingPlayBackFragment's page with the work, config and song info.
        // Any other value opens MagicPlaySingPlaybackFragment's page with the song info and
        // config.
        if (viewHolder.mPlaySingSongInfo.getRecommendWork().getPlayType() == 0) {
            PlaySingPlayBackFragment.startPlayBackPage(viewHolder.itemView.getContext(), viewHolder.mPlaySingSongInfo.getRecommendWork(), model, viewHolder.mPlaySingSongInfo, "弹唱tab");
        } else {
            MagicPlaySingPlaybackFragment.startPlayBackPage(viewHolder.itemView.getContext(), viewHolder.mPlaySingSongInfo, model, "弹唱tab", "弹唱首页");
        }

        // Reached only after a non-null config has opened a page.
        Map<String, Object> queryParams = TopicPlaySingPager.buildQueryParams();
        queryParams.put("songid", viewHolder.mPlaySingSongInfo.getSongid());
        queryParams.put("line", viewHolder.mPosition);
        ActionNodeReport.reportClick(PageNames.getViewPagePath(viewHolder.itemView), "片段_示范", queryParams);
    }
}
