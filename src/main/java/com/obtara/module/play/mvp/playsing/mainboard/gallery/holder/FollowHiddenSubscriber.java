/*
 * Once a follow request emits, the holder's follow button shows only the followed icon, stops
 * taking clicks and is hidden two seconds later.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import android.view.View;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.ErrorToastSubscriber;
import com.obtara.module.play.R;

class FollowHiddenSubscriber extends ErrorToastSubscriber {

    final PlaySingCardPlaybackViewHolder holder;

    FollowHiddenSubscriber(PlaySingCardPlaybackViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onNext(Object object) {
        holder.mFollowBtn.setText("");
        holder.mFollowBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.playsing_card_playback_followed_icon, 0, 0, 0);
        holder.mFollowBtn.setOnClickListener(null);
        // The click listener is removed first, so the button cannot be tapped again during the
        // 2000 ms before it disappears.
        CommonUtils.postToMainThreadDelayed(() -> holder.mFollowBtn.setVisibility(View.GONE), 2000L);
    }
}
