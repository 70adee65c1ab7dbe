/*
 * On a successful follow, the playback card's follow button loses its text, shows the followed
 * icon at its left, stops reacting to clicks and is hidden two seconds later; errors go to
 * ErrorToastSubscriber.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import android.view.View;

import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.play.R;

class PlaybackFollowHideObserver extends ErrorToastSubscriber {

    final PlaySingCardPlaybackViewHolder holder;

    PlaybackFollowHideObserver(PlaySingCardPlaybackViewHolder viewHolder) {
        super();
        this.holder = viewHolder;
    }

    @Override
    public void onNext(Object o) {
        holder.mFollowBtn.setText("");
        holder.mFollowBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.playsing_card_playback_followed_icon, 0, 0, 0);
        // Removing the listener means taps during the two-second wait do nothing.
        holder.mFollowBtn.setOnClickListener(null);
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                holder.mFollowBtn.setVisibility(View.GONE);
            }
        }, 2_000L);

    }
}
