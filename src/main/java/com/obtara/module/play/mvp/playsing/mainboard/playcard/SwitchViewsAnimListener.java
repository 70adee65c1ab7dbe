/*
 * Same hand-off as RevealViewsAnimListener, step for step, under a different patch id: on
 * animation end the card's click handling runs with its bound data, the loading animation is
 * hidden and the like views are shown. Start, cancel and repeat callbacks are empty.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playcard;

import android.animation.Animator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchViewsAnimListener implements Animator.AnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PlaySingBaseCard holder;

    SwitchViewsAnimListener(PlaySingBaseCard holder) {
        this.holder = holder;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        // A supported Robust patch redirect replaces the method body and skips the view changes
        // below.
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 21820, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        PlaySingBaseCard playSingBaseCard = this.holder;
        // LikeCardViewHolder turns this into a RightActionListener.onRight call with the same
        // bean.
        playSingBaseCard.onCardClicked(playSingBaseCard.cardData);
        // View.GONE (8) for the spinner, View.VISIBLE (0) for the like layout and its two icons.
        this.holder.loadingAnimation.setVisibility(8);
        this.holder.likeLayout.setVisibility(0);
        this.holder.likeCardIcon.setVisibility(0);
        this.holder.likeIcon.setVisibility(0);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animation) {
    }
}
