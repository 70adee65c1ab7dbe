/*
 * Handles a loaded ConfigModel for a duet card holder. The ErrorToastSubscriber base gets the
 * value first, with the toast flag taken from the constructor. Then the playback page opens for
 * the holder's recommended work.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.mvp.playsing.fragment.PlaySingPlayBackFragment;

class PlayBackSubscriber extends ErrorToastSubscriber<ConfigModel> {

    final PlaySingCardCooperateViewHolder holder;

    PlayBackSubscriber(PlaySingCardCooperateViewHolder holder, boolean toast) {
        super(toast);
        this.holder = holder;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        super.onNext(configModel);
        if (configModel == null) {
            return;
        }
        // A null config stops here, and only play type 0 opens the playback page.
        if (holder.mPlaySingSongInfo.getRecommendWork().getPlayType() == 0) {
            PlaySingPlayBackFragment.startPlayBackPage(holder.itemView.getContext(),
                    holder.mPlaySingSongInfo.getRecommendWork(),
                    configModel,
                    holder.mPlaySingSongInfo,
                    "弹唱tab");
        }
    }
}
