/*
 * Takes a loaded playback configuration and, when the holder's recommended work has play type 0,
 * opens the playback page with that work, the configuration and the song.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.common.service.play.bean.ConfigModel;
import com.obtara.module.play.mvp.playsing.fragment.PlaySingPlayBackFragment;

class PlaybackConfigSubscriber extends ErrorToastSubscriber<ConfigModel> {

    final PlaySingSongViewHolder holder;

    PlaybackConfigSubscriber(PlaySingSongViewHolder holder, boolean layoutId2) {
        // The flag is passed unchanged to the error-toast base constructor.
        super(layoutId2);
        this.holder = holder;
    }

    @Override
    public void onNext(ConfigModel model) {
        super.onNext(model);
        // The base class sees the model first; after that, a null model stops here.
        if (model == null) {
            return;
        }
        if (holder.mPlaySingSongInfo.getRecommendWork().getPlayType() == 0) {
            PlaySingPlayBackFragment.startPlayBackPage(holder.itemView.getContext(), holder.mPlaySingSongInfo.getRecommendWork(), model, holder.mPlaySingSongInfo, "弹唱tab");
        }
    }
}
