/*
 * When a card flip animation ends, runs the holder's card action on its dataBean, then hides the
 * loading animation and shows the like layout and icons.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.view;

import android.animation.Animator;
import android.view.View;

class CardFlipEndListener implements Animator.AnimatorListener {

    final PlaySingCardViewHolder holder;

    CardFlipEndListener(PlaySingCardViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        holder.handleCardAction(holder.dataBean);
        holder.loadingAnimation.setVisibility(View.GONE);
        holder.likeCardLayout.setVisibility(View.VISIBLE);
        holder.likeCardIcon.setVisibility(View.VISIBLE);
        holder.likeIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty; a cancelled Animator still calls onAnimationEnd, so the action runs then too.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
