/*
 * Turns the playback card's follow button into a followed state whenever the subscription emits,
 * then hides it after two seconds. The emitted item is never read, so any emission triggers the
 * change.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.holder;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.sdk.utils.ToastingSubscriber;
import com.obtara.module.play.R;

public class FollowedStateSubscriber extends ToastingSubscriber {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PlaySingCardPlaybackViewHolder holder;

    FollowedStateSubscriber(PlaySingCardPlaybackViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onNext(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 22246, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        holder.mFollowBtn.setText("");
        holder.mFollowBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.playsing_card_playback_followed_icon, 0, 0, 0);
        // Clearing the listener means taps on the button no longer reach the click handler it had
        // before.
        holder.mFollowBtn.setOnClickListener(null);
        // 两秒后隐藏关注按钮
        ThreadUtils.postDelayed(() -> {
            // Inside the lambda, this is the enclosing subscriber, so the patch check runs against
            // the subscriber instance.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false,  22247, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            holder.mFollowBtn.setVisibility(View.GONE);
        }, 2000L);
    }
}
