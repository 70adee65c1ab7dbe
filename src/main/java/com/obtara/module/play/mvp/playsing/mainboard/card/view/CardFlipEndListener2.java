/*
 * At the end of a flip animation, hands the holder's dataBean to handleCardAction, then swaps the
 * loading animation for the like layout and icons.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.view;

import android.animation.Animator;
import android.view.View;

class CardFlipEndListener2 implements Animator.AnimatorListener {

    final PlaySingCardViewHolder holder;

    CardFlipEndListener2(PlaySingCardViewHolder holder) {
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
     * Nothing happens here; cancelling an Animator still triggers onAnimationEnd, which runs the
     * card action.
     */
    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
