/*
 * Receives a ConfigModel from a subscription and opens a playback page for the song held by the
 * given PlaySingSongViewHolder, choosing between two playback fragments by the recommended work's
 * play type.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.play.mvp.playsing.fragment.PlaySingPlayBackFragment;
import com.obtara.module.play.mvp.playsing.magicplay.MagicPlaySingPlaybackFragment;
import com.obtara.module.play.upload.model.ConfigModel;

class PlaySingPlayBackSubscriber extends ErrorToastSubscriber<ConfigModel> {
    final PlaySingSongViewHolder holder;

    PlaySingPlayBackSubscriber(PlaySingSongViewHolder holder, boolean forceHandleError) {
        super(forceHandleError);
        this.holder = holder;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        super.onNext(configModel);
        // The parent's onNext runs before this check, so a null model still reaches it, but no
        // page opens.
        if (configModel == null) {
            return;
        }
        // Play type 0 opens the standard playback page. Any other value opens the magic playback
        // page, which takes the song info and config in the reverse argument order.
        if(holder.mPlaySingSongInfo.getRecommendWork().getPlayType() == 0) {
            PlaySingPlayBackFragment.startPlayBackPage(holder.itemView.getContext(), configModel, holder.mPlaySingSongInfo, "","");
        } else {
            MagicPlaySingPlaybackFragment.startPlayBackPage(holder.itemView.getContext(), holder.mPlaySingSongInfo, configModel, "", "");
        }
    }
}
