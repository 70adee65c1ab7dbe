/*
 * Receives a ConfigModel from a subscription and opens the playback page with it when the
 * cooperate card's recommended work has play type 0. onNext casts its item and forwards it to
 * openPlayBack, which first hands the item to the ToastingSubscriber base and only then stops on
 * null.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.mvp.playsing.fragment.PlaySingPlayBackFragment;

public class CooperatePlaybackSubscriber extends ToastingSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PlaySingCardCooperateViewHolder holder;

    CooperatePlaybackSubscriber(PlaySingCardCooperateViewHolder holder, boolean showDefaultError) {
        super(showDefaultError);
        this.holder = holder;
    }

    public void openPlayBack(ConfigModel configModel) {
        // When a hot patch is installed through changeQuickRedirect, PatchProxy runs the patch
        // instead, and isSupported makes this body return early; the same guard opens each method
        // below.
        if (PatchProxy.proxy(new Object[]{configModel}, this, changeQuickRedirect, false, 22217, new Class[]{ConfigModel.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNext(configModel);
        if (configModel == null) {
            return;
        }

        // 玩法类型为 0 时打开回放页
        if (holder.mPlaySingSongInfo.getRecommendWork().getPlayType() == 0) {
            PlaySingPlayBackFragment.startPlayBackPage(holder.itemView.getContext(), holder.mPlaySingSongInfo.getRecommendWork(), configModel, holder.mPlaySingSongInfo, "弹唱tab");
        }
    }


    @Override
    public void onNext(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 22218, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // An item that is not a ConfigModel throws ClassCastException here, while a null item
        // passes the cast and reaches the null check in openPlayBack.
        openPlayBack((ConfigModel) o);
    }
}
