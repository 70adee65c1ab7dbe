package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import com.obtara.common.sdk.utils.ErrorToastSubscriber;

/**
 * On a successful follow, the magic playback card's singer view switches to its followed state.
 * Errors go to ErrorToastSubscriber.
 */
class MagicPlaybackFollowObserver extends ErrorToastSubscriber {

    final PlaySingCardMagicPlaybackViewHolder holder;

    MagicPlaybackFollowObserver(PlaySingCardMagicPlaybackViewHolder viewHolder, boolean isShowLoading) {
        super(isShowLoading);
        this.holder = viewHolder;
    }

    @Override
    public void onNext(Object o) {
        holder.mSingerView.showFollowedState();
    }
}
