/*
 * Plays incoming gift messages one at a time on a runway view, and hands any gift that carries an
 * MP4 URL to an Mp4GiftQueue drawn in the container. enqueueGift queues the gift and starts the
 * runway when nothing is animating. The shared GiftAnimatorListener sets isAnimating when an
 * animation starts. When it ends, the listener either chains a same-combo follow-up through
 * playNext or resets the view and tries the next gift. The runway and combo animators are built
 * once and reused, so the runway width at the first gift fixes the slide distance.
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
import com.obtara.module.room.websocket.WebSocketMessageController;
import com.obtara.module.room.websocket.WebSocketMessageController.GiveGiftModel;

import java.util.concurrent.LinkedBlockingDeque;

public class GiftAnimationController {
    /**
     * Pending gifts. enqueueGift replaces the tail when the new gift continues the same combo, so
     * a burst of combo messages leaves only the newest one waiting.
     */
    private LinkedBlockingDeque<WebSocketMessageController.GiveGiftModel> giftQueue = new LinkedBlockingDeque<>();

    private RoomGiftRunWayView runWayView;
    private ValueAnimator comboAnimator;
    private AnimatorSet comboSet;
    private Context context;
    private boolean isAnimating;

    private Mp4GiftQueue effectManager;
    private FrameLayout container;
    /**
     * One listener serves the runway set and every hold animator, so its currentGift is
     * overwritten before each start.
     */
    private GiftAnimatorListener listener = new GiftAnimatorListener();

    public GiftAnimationController(Context context, RoomGiftRunWayView runWay, FrameLayout container) {
        this.context = context;
        runWayView = runWay;
        this.container = container;

        if (effectManager == null) {
            effectManager = new Mp4GiftQueue(container);
        }
    }

    /**
     * Chains a same-combo gift straight after the previous one: the runway stays slid in, and only
     * the 1200 ms hold and the combo pulse repeat.
     */
    private void playNext() {
        if (giftQueue.size() > 0) {
            GiveGiftModel gift = pollGift();
            runWayView.bindGift(gift);
            playSingle(gift);
        }
    }

    private void tryPlayNext() {
        if (giftQueue.size() > 0 && !isAnimating) {
            GiveGiftModel nextGift = pollGift();
            runWayView.bindGift(nextGift);
            playRunWay(nextGift);
        }
    }

    private void playRunWay(final GiveGiftModel gift) {
        // Built on first use. The slide end is the runway width at that moment plus 15 dp, e.g.
        // 300 px plus 45 px on a 3x screen gives 345 px, and it never changes afterwards.
        if (comboSet == null) {
            comboSet = new AnimatorSet();
            ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(runWayView, "translationX", 0, runWayView.getWidth() + ArmsUtils.dip2px(context, 15));
            // Alpha goes from 1 to 1, so this step changes nothing visible; it only holds the
            // runway on screen for 1200 ms before the set ends.
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(runWayView, "alpha", 1f, 1f);
            translationXAnim.setDuration(200);
            translationXAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaAnim.setDuration(1200);
            comboSet.playSequentially(translationXAnim, alphaAnim);
            comboSet.addListener(listener);
        }
        listener.setCurrentGift(gift);
        // The combo pulse runs only for a non-empty combo number other than "0".
        if (!StringUtil.isEmpty(gift.giftshow.getCombonum()) && !TextUtils.equals(gift.giftshow.getCombonum(), "0")) {
            playComboAnimation();
        }

        comboSet.start();
    }

    private void playComboAnimation() {
        if (comboAnimator == null) {
            comboAnimator = ValueAnimator.ofFloat(0.9f, 1.0f, 1.2f, 1.0f, 1.1f, 1.0f, 1.05f, 1.0f);
            comboAnimator.setDuration(600);
            comboAnimator.setInterpolator(new AccelerateInterpolator());
            comboAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    runWayView.getComboView().setScaleX(value);
                    runWayView.getComboView().setScaleY(value);
                }
            });
        }
        runWayView.getComboView().setVisibility(View.VISIBLE);
        comboAnimator.start();
    }

    private WebSocketMessageController.GiveGiftModel pollGift() {
        return giftQueue.poll();
    }

    /**
     * If the queued tail is the same combo as this gift, the tail is dropped first, e.g. [A, B1]
     * plus B2, where B1.isSameCombo(B2), becomes [A, B2].
     */
    public void enqueueGift(GiveGiftModel gift) {
        if (giftQueue.size() > 0) {
            WebSocketMessageController.GiveGiftModel last = giftQueue.getLast();
            if (last.isSameCombo(gift)) {
                giftQueue.removeLast();
            }
        }
        giftQueue.addLast(gift);
        tryPlayNext();
        if (!TextUtils.isEmpty(gift.giftshow.getGiftinfo().getMp4())) {
            playEffect(gift.giftshow.getGiftinfo().getMp4(), gift.giftshow.getAmount(), gift.giftshow.getGiftinfo().getGiftid());
        }
    }

    private void playSingle(final GiveGiftModel gift) {
        // The values 1 to 1200 are unused; the animator exists only to fire the listener's start
        // and end 1200 ms apart, matching the runway hold.
        ValueAnimator animator = ValueAnimator.ofInt(1, 1200);
        animator.setDuration(1200);
        listener.setCurrentGift(gift);
        animator.addListener(listener);
        // Unlike playRunWay, a combo number of "0" still triggers the pulse here.
        if (!StringUtil.isEmpty(gift.giftshow.getCombonum())) {
            playComboAnimation();
        }
        animator.start();
    }

    public void stopEffect() {
        if (effectManager != null) {
            effectManager.destroy();
        }
    }

    private void playEffect(String url, int amount, String giftId) {
        effectManager.enqueue(url, amount);
        // The cast needs the container's parent to be a RelativeLayout. Passing 0 to addRule
        // clears a rule, so only one of bottom or center alignment stays set.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // One specific gift id is anchored to the bottom; all others are centered.
        if (giftId.equals("20363")) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        container.setLayoutParams(params);
    }

    public void resumeEffect() {
        if (effectManager != null) {
            effectManager.start();
        }
    }

    class GiftAnimatorListener extends AnimatorListenerAdapter {
        private GiveGiftModel currentGift;

        public void setCurrentGift(GiveGiftModel gift) {
            currentGift = gift;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // A same-combo gift at the head of the queue plays without resetting the view.
            // isAnimating stays true meanwhile, so enqueueGift cannot start a second runway.
            if (giftQueue.size() > 0) {
                GiveGiftModel next = giftQueue.peek();
                if (currentGift.isSameCombo(next)) {
                    playNext();
                    //如果下一个礼物和当前礼物不同，因为下面设置了isAnimating为false,所以会销毁掉当前礼物，同时进行下一个礼物的动画展示
                    return;
                }
            }

            // Reset the slide, alpha and combo badge so the next runway starts from the origin.
            isAnimating = false;
            runWayView.setTranslationX(0);
            runWayView.setAlpha(1);
            runWayView.getComboView().setVisibility(View.INVISIBLE);
            tryPlayNext();
        }
    }
}
