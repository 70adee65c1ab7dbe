/*
 * Queues incoming gift messages and plays them one at a time on a run-way banner, and also starts
 * an MP4 overlay for any gift that carries a video URL. enqueueGift adds to the deque and calls
 * tryPlayNext, which starts the slide-and-hold banner only while isAnimating is false. The shared
 * AnimationListener sets that flag when an animation starts. When an animation ends, it either
 * continues a same-combo follow-up through playNext without resetting the banner, or resets the
 * banner and calls tryPlayNext for the next gift.
 */
package com.obtara.module.room.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.StringUtil;
import com.obtara.module.room.gift.player.Mp4GiftQueue;
import com.obtara.module.room.mvp.ui.view.RoomGiftRunWayView;
import com.obtara.module.room.websocket.WebSocketMessageController.GiveGiftModel;

import java.util.concurrent.LinkedBlockingDeque;

public class RoomGiftAnimator {

    /**
     * Set true in onAnimationStart; cleared in onAnimationEnd only when the next queued gift is
     * not part of the current combo. While it is true, tryPlayNext refuses to start a new banner.
     */
    private boolean isAnimating;
    private Context context;
    private RoomGiftRunWayView runWayView;
    private FrameLayout container;
    /**
     * Pending gifts. enqueueGift replaces the tail when the new gift belongs to the same combo, so
     * a burst of combo messages collapses to the latest one.
     */
    private LinkedBlockingDeque<GiveGiftModel> giftQueue = new LinkedBlockingDeque<>();
    /**
     * One listener is shared by the run-way set and every playNormalGift animator, so currentGift
     * is whichever gift was started last.
     */
    private AnimationListener animationListener = new AnimationListener();

    private AnimatorSet runWayAnimator;
    private ValueAnimator comboAnimator;
    private Mp4GiftQueue videoPlayer;

    public RoomGiftAnimator(Context context, RoomGiftRunWayView runWayView, FrameLayout container) {
        this.context = context;
        this.runWayView = runWayView;
        this.container = container;
        if (videoPlayer == null) {
            videoPlayer = new Mp4GiftQueue(container);
        }
    }

    /**
     * Continues a running combo: the banner is not rebound, only its combo count is updated, and a
     * plain 1200 ms timer replaces the slide because the banner is already in place.
     */
    private void playNext() {
        if (giftQueue.size() > 0) {
            GiveGiftModel gift = pollGift();
            runWayView.updateComboNum(gift);
            playNormalGift(gift);
        }
    }

    /**
     * Starts a fresh banner only when something is queued and nothing is animating; otherwise the
     * gift waits until onAnimationEnd calls back here.
     */
    private void tryPlayNext() {
        if (giftQueue.size() <= 0 || isAnimating) {
            return;
        }
        GiveGiftModel gift = pollGift();
        runWayView.bindGift(gift);
        playRunWay(gift);
    }

    private void playRunWay(GiveGiftModel giftModel) {
        // Built once and reused for every gift, so the slide distance is the banner width read on
        // the first call plus 15 dp.
        if (runWayAnimator == null) {
            runWayAnimator = new AnimatorSet();
            ObjectAnimator runWayMoveAnimator = ObjectAnimator.ofFloat(runWayView, "translationX", 0,
                    runWayView.getWidth() + ArmsUtils.dip2px(context, 15));
            // Alpha from 1 to 1 changes nothing visible; it acts as a 1200 ms hold after the 200
            // ms slide, so each banner lasts 1400 ms before onAnimationEnd fires.
            ObjectAnimator runWayAlphaAnimator = ObjectAnimator.ofFloat(runWayView, "alpha", 1, 1);
            runWayMoveAnimator.setDuration(200);
            runWayMoveAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            runWayAlphaAnimator.setDuration(1200);
            runWayAnimator.playSequentially(runWayMoveAnimator, runWayAlphaAnimator);
            runWayAnimator.addListener(animationListener);
        }

        animationListener.setCurrentGift(giftModel);

        // The bounce runs only when combonum is present and not "0": "3" bounces, while "0" or an
        // empty value does not.
        if (!StringUtil.isEmpty(giftModel.giftshow.getCombonum()) && !TextUtils.equals(giftModel.giftshow.getCombonum(), "0")) {
            playComboAnimation();
        }
        runWayAnimator.start();
    }

    private void playComboAnimation() {
        if (comboAnimator == null) {
            // Scale keyframes overshoot and settle back to 1.0 over 600 ms, with shrinking peaks
            // of 1.2, 1.1 and 1.05.
            comboAnimator = ValueAnimator.ofFloat(0.9f, 1.0f, 1.2f, 1.0f, 1.1f, 1.0f, 1.05f, 1.0f);
            comboAnimator.setDuration(600);
            comboAnimator.setInterpolator(new AccelerateInterpolator());
            comboAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    runWayView.getComboView().setScaleX(scale);
                    runWayView.getComboView().setScaleY(scale);
                }
            });
        }
        // Shown here; onAnimationEnd hides it again once the combo chain ends.
        runWayView.getComboView().setVisibility(View.VISIBLE);
        comboAnimator.start();
    }

    private GiveGiftModel pollGift() {
        GiveGiftModel gift = giftQueue.poll();
        return gift;
    }

    public void enqueueGift(GiveGiftModel gift) {
        // Only the tail is compared. With [A, B] queued and a new C in B's combo, the queue
        // becomes [A, C].
        if (giftQueue.size() > 0 && giftQueue.getLast().isSameCombo(gift)) {
            giftQueue.removeLast();
        }
        giftQueue.addLast(gift);
        tryPlayNext();

        // The video is queued right at enqueue time, independently of the banner queue, with the
        // amount passed as showTimes.
        if (!TextUtils.isEmpty(gift.giftshow.getGiftinfo().getMp4())) {
            playVideo(gift.giftshow.getGiftinfo().getMp4(), gift.giftshow.getAmount(), gift.giftshow.getGiftinfo().getGiftid());
        }
    }

    private void playNormalGift(GiveGiftModel gift) {
            // The values 1 to 1200 are never read; this serves only as a 1200 ms delay whose end
            // drives the same onAnimationEnd logic as the run-way.
            ValueAnimator va = ValueAnimator.ofInt(1, 1200);
            va.setDuration(1200);
            animationListener.setCurrentGift(gift);
            va.addListener(animationListener);
            // Only emptiness is checked here, so a combonum of "0" also bounces.
            if (!StringUtil.isEmpty(gift.giftshow.getCombonum())) {
                playComboAnimation();
            }
            va.start();
    }

    public void stopVideo() {
        if (videoPlayer != null) {
            videoPlayer.destroy();
        }
    }


    private void playVideo(String url, int showTimes, String giftInfo) {
        videoPlayer.enqueue(url, showTimes);
        // The cast requires the container to sit in a RelativeLayout. Passing 0 to addRule clears
        // a rule, so each branch removes the other branch's rule before adding its own: the
        // container is bottom-aligned for the one gift id tested and centred for every other id.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if(giftInfo.equals("20363")){
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }else{
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        container.setLayoutParams(params);
    }

    public void pauseVideo(){
          if(videoPlayer!=null){
              videoPlayer.start();
          }
    }

    class AnimationListener extends AnimatorListenerAdapter {

        private GiveGiftModel currentGift;

        public void setCurrentGift(GiveGiftModel currentGift) {
            this.currentGift = currentGift;
        }

        /**
         * If the queue head continues the current combo, the banner stays on screen and
         * isAnimating stays true, so tryPlayNext cannot slip in a different gift. Otherwise the
         * banner returns to its start position, the combo view is hidden, and the next queued gift
         * (if any) starts.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            /**The same combo need keep the combo view show. **/
            if (giftQueue.size() > 0) {
                GiveGiftModel peekGift = giftQueue.peek();
                if (currentGift.isSameCombo(peekGift)) {
                    playNext();
                    return;
                }
            }
            isAnimating = false;
            runWayView.setTranslationX(0);
            runWayView.setAlpha(1);
            runWayView.getComboView().setVisibility(View.INVISIBLE);
            tryPlayNext();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            isAnimating = true;
        }
    }
}
