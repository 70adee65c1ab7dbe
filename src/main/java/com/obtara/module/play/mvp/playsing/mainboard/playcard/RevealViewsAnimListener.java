/*
 * Runs card hand-off work when an animation on a PlaySingBaseCard finishes: it fires the card's
 * click handling with the card's bound data, then hides the loading animation and shows the like
 * views. Only the end callback does anything; start, cancel and repeat are empty.
 */
package com.obtara.module.play.mvp.playsing.mainboard.playcard;

import android.animation.Animator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RevealViewsAnimListener implements Animator.AnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PlaySingBaseCard holder;

    RevealViewsAnimListener(PlaySingBaseCard holder) {
        this.holder = holder;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        // When a Robust patch redirect is installed and reports this call as supported, the patch
        // replaces the whole method body.
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 21821, new Class[]{Animator.class}, Void.TYPE).isSupported) {
            return;
        }
        PlaySingBaseCard playSingBaseCard = this.holder;
        // Goes through the card's own onCardClicked, which LikeCardViewHolder forwards to its
        // right-action listener.
        playSingBaseCard.onCardClicked(playSingBaseCard.cardData);
        // 8 is View.GONE and 0 is View.VISIBLE; the spinner is hidden before the like layout and
        // both icons appear.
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
