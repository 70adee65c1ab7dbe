/*
 * Receives a ConfigModel from a subscription and opens the playback page for a play-sing item.
 * onNext casts the value and forwards it to openPlayBack. openPlayBack first passes the value to
 * the ToastingSubscriber base, then stops on null. Otherwise it picks one of two playback pages by
 * the recommended work's play type and reports a click with the song id and position.
 */
package com.obtara.module.play.topic.adapter.holder;

import com.jess.arms.base.page.PageNames;
import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.topic.pager.TopicPlaySingPager;
import com.obtara.module.play.mvp.playsing.fragment.PlaySingPlayBackFragment;
import com.obtara.module.play.mvp.playsing.magicplay.MagicPlaySingPlaybackFragment;

import java.util.Map;

public class PlaySingPlayBackObserver extends ToastingSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    final TopicPlaySingViewHolder holder;

    PlaySingPlayBackObserver(TopicPlaySingViewHolder holder, boolean showToast) {
        // showToast is handed to the base subscriber unchanged.
        super(showToast);
        this.holder = holder;
    }

    public void openPlayBack(ConfigModel configModel) {
        if (PatchProxy.proxy(new Object[]{configModel}, this, changeQuickRedirect, false, 24336, new Class[]{ConfigModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base handler runs before the null check, so it also sees a null value.
        super.onNext(configModel);
        if (configModel == null) {
            return;
        }
        // Play type 0 opens PlaySingPlayBackFragment with the recommended work. Any other value,
        // such as 1, opens MagicPlaySingPlaybackFragment, which takes the whole song info instead.
        if (this.holder.mPlaySingSongInfo.getRecommendWork().getPlayType() == 0) {
            PlaySingPlayBackFragment.startPlayBackPage(holder.itemView.getContext(), this.holder.mPlaySingSongInfo.getRecommendWork(), configModel, this.holder.mPlaySingSongInfo, "弹唱tab");
        } else {
            MagicPlaySingPlaybackFragment.startPlayBackPage(holder.itemView.getContext(), this.holder.mPlaySingSongInfo, configModel, "弹唱tab", "弹唱首页");
        }
        // The click is reported only after a page was started. A null config returns earlier and
        // reports nothing.
        Map<String, Object> map = TopicPlaySingPager.buildQueryParams();
        map.put("songid", this.holder.mPlaySingSongInfo.getSongid());
        map.put("line", this.holder.mPosition);
        ActionNodeReport.reportClick(PageNames.getViewPagePath(this.holder.itemView), "片段_示范", map);
    }

    @Override
    public void onNext(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 24337, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // A value that is not a ConfigModel fails this cast with a ClassCastException before
        // openPlayBack runs.
        openPlayBack((ConfigModel) object);
    }
}
