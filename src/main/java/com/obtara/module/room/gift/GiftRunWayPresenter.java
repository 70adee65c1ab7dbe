/*
 * Queues incoming gift messages and plays them one after another on a runway view; gifts with an
 * MP4 URL are also handed to a GiftMp4Queue drawn in the container. addGift appends to a deque,
 * replacing the last entry when it belongs to the same combo, then calls playNextIfIdle, which
 * binds the head gift and runs a slide animation. One GiftAnimatorListener serves the slide set
 * and the combo timers. On start it sets the animating flag. On end it either continues a matching
 * combo through playNextGift and a 1200 ms timer, or resets the view and tries the next gift. The
 * deque, the flag and the listener's current gift are the state these paths share.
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.module.room.gift.queue.GiftMp4Queue;
import com.obtara.module.room.mvp.ui.view.RoomGiftRunWayView;
import com.obtara.module.room.websocket.WebSocketMessageController;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 礼物滑出动画管理
 */
public class GiftRunWayPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private RoomGiftRunWayView runWayView;
    private FrameLayout container;
    //video
    private GiftMp4Queue mp4Player;
    // 队列礼物
    private LinkedBlockingDeque<WebSocketMessageController.GiveGiftModel> giftQueue;
    /**
     * Built on the first slide and reused, so its translation end value keeps the runway width
     * measured at that moment.
     */
    private AnimatorSet slideAnimatorSet;
    // 动画
    private GiftAnimatorListener animatorListener;
    // 动画锁
    private boolean animating;
    /**
     * Created on the first combo and restarted for later ones, so only one update listener is ever
     * attached.
     */
    private ValueAnimator comboScaleAnimator;

    public GiftRunWayPresenter(Context context, RoomGiftRunWayView runWayView, FrameLayout container) {
        giftQueue = new LinkedBlockingDeque<>();
        animatorListener = new GiftAnimatorListener();
        this.context = context;
        this.runWayView = runWayView;
        this.container = container;
        // The field is still null at this point, so a GiftMp4Queue bound to the container is
        // created.
        if (mp4Player == null) {
            mp4Player = new GiftMp4Queue(container);
        }
    }

    /**
     * Continues a combo. It polls the head and only updates the combo number on the view already
     * shown, with no rebind and no slide. It then starts a 1200 ms timer whose end reaches the
     * same listener again.
     */
    private void playNextGift() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25539, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (giftQueue.size() > 0) {
            WebSocketMessageController.GiveGiftModel giftModel = pollGift();

            runWayView.updateComboNum(giftModel);

            startGiftTimer(giftModel);
        }
    }

    /**
     * Starts a fresh gift. It does nothing while animating is true, so a gift added mid-animation
     * waits in the deque until onAnimationEnd calls this again.
     */
    private void playNextIfIdle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25538, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (giftQueue.size() > 0 && !animating) {
            WebSocketMessageController.GiveGiftModel giftModel = pollGift();

            runWayView.bindGift(giftModel);

            runSlideAnimation(giftModel);
        }
    }

    private void runSlideAnimation(WebSocketMessageController.GiveGiftModel giftModel) {
        if (PatchProxy.proxy(new Object[]{giftModel}, this, changeQuickRedirect, false, 25541, new Class[]{WebSocketMessageController.GiveGiftModel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (slideAnimatorSet == null) {
            slideAnimatorSet = new AnimatorSet();
            // Moves the view by its width plus 15 dp; for example, a 300 px view at density 2
            // travels 300 + 30 = 330 px in 200 ms.
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(runWayView, "translationX", 0,
                    runWayView.getWidth() + ArmsUtils.dip2px(context, 15));
            // Alpha runs from 1 to 1, so this step changes nothing visible and only holds the view
            // for 1200 ms; the set lasts 1400 ms in all before onAnimationEnd.
            ObjectAnimator decelerateAnimator = ObjectAnimator.ofFloat(runWayView, "alpha", 1f, 1f);
            slideAnimator.setDuration(200);
            slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            decelerateAnimator.setDuration(1200);

            slideAnimatorSet.playSequentially(slideAnimator, decelerateAnimator);
            slideAnimatorSet.addListener(animatorListener);
        }
        // Set before start, so onAnimationEnd compares the queue head with this gift.
        animatorListener.setCurrentGift(giftModel);

        // The combo badge animates only when combonum is non-empty and not "0".
        if (!StringUtil.isEmpty(giftModel.giftshow.getCombonum()) && !TextUtils.equals(giftModel.giftshow.getCombonum(), "0")) {
            startComboAnimation();
        }
        slideAnimatorSet.start();
    }

    private void startComboAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25542, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (comboScaleAnimator == null) {
            // Gives a damped bounce: scale passes through eight keyframes, rising from 0.9 to a
            // peak of 1.2 and settling at 1, over 600 ms.
            comboScaleAnimator = ValueAnimator.ofFloat(0.9f, 1f, 1.2f, 1f, 1.1f, 1f, 1.05f, 1f);
            comboScaleAnimator.setDuration(600);
            comboScaleAnimator.setInterpolator(new AccelerateInterpolator());
            comboScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 25549, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The same value drives both axes, so the badge scales uniformly.
                    float value = (float) animation.getAnimatedValue();
                    runWayView.getComboView().setScaleX(value);
                    runWayView.getComboView().setScaleY(value);
                }
            });
        }
        runWayView.getComboView().setVisibility(View.VISIBLE);

        comboScaleAnimator.start();
    }

    private WebSocketMessageController.GiveGiftModel pollGift() {
        // Returns the proxy's result when PatchProxy reports the call as handled; otherwise it
        // returns the deque head, or null when the deque is empty.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25540, new Class[0], WebSocketMessageController.GiveGiftModel.class);
        return proxyResult.isSupported ? (WebSocketMessageController.GiveGiftModel) proxyResult.result : giftQueue.poll();
    }

    public void addGift(WebSocketMessageController.GiveGiftModel giftModel) {
        if (PatchProxy.proxy(new Object[]{giftModel}, this, changeQuickRedirect, false, 25537, new Class[]{WebSocketMessageController.GiveGiftModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the newest queued entry is compared. With [A, B] queued and C in B's combo, B is
        // dropped and the queue becomes [A, C]; A is not examined.
        if (giftQueue.size() > 0) {
            WebSocketMessageController.GiveGiftModel lastGift = giftQueue.getLast();

            if (lastGift.isSameCombo(giftModel)) {
                // 同条件，移除旧的，加入新的
                giftQueue.removeLast();
            }
        }

        giftQueue.addLast(giftModel);
        // 是否符合播放动画的条件。
        playNextIfIdle();
        // The MP4 is handed to its own queue right away, whether or not the runway is busy.
        if(!TextUtils.isEmpty(giftModel.giftshow.getGiftinfo().getMp4())){
            playMp4(giftModel.giftshow.getGiftinfo().getMp4(),giftModel.giftshow.getAmount(),giftModel.giftshow.getGiftinfo().getGiftid());
        }
    }

    private void startGiftTimer(WebSocketMessageController.GiveGiftModel giftModel) {
        if (PatchProxy.proxy(new Object[]{giftModel}, this, changeQuickRedirect, false, 25543, new Class[]{WebSocketMessageController.GiveGiftModel.class}, Void.TYPE).isSupported) {
            return;
        }
        // Creates a fresh animator for each combo step. Its 1..1200 values are unused; only the
        // 1200 ms duration and the listener calls matter.
        ValueAnimator countDownTimer = ValueAnimator.ofInt(1, 1200);
        countDownTimer.setDuration(1200);
        animatorListener.setCurrentGift(giftModel);
        countDownTimer.addListener(animatorListener);
        // Here the badge animates whenever combonum is non-empty.
        if (!StringUtil.isEmpty(giftModel.giftshow.getCombonum())) {
            startComboAnimation();
        }
        countDownTimer.start();
    }

    public void stopMp4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25545, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mp4Player != null) {
            mp4Player.destroy();
        }
    }

    private void playMp4(String giftUrl, int count, String giftId){
        if (PatchProxy.proxy(new Object[]{giftUrl, new Integer(count), giftId}, this, changeQuickRedirect, false, 25546, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        mp4Player.enqueue(giftUrl,count);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // Gift id 20363 pins the container to its parent's bottom; every other id centres it.
        if(giftId.equals("20363")) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            // 清除之前可能留下的底部对齐，才能居中
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // Reassigning the params applies the changed rules to the container.
        container.setLayoutParams(layoutParams);
    }

    public void pauseMp4() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mp4Player != null) {
            mp4Player.start();
        }
    }

    /**
     * A single instance serves the slide set and every combo timer, so currentGift is whichever
     * gift was set just before the latest start.
     */
    public class GiftAnimatorListener extends AnimatorListenerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WebSocketMessageController.GiveGiftModel currentGift;

        GiftAnimatorListener() {
        }

        public void setCurrentGift(WebSocketMessageController.GiveGiftModel giftModel) {
            currentGift = giftModel;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 25551, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }
            // Peeks without removing; playNextGift then polls that same head.
            if (giftQueue.size() > 0) {
                WebSocketMessageController.GiveGiftModel giftModel = giftQueue.peek();
                // 同连动礼物,不走reset
                if (currentGift.isSameCombo(giftModel)) {
                    // Returns before the reset, so the view stays shifted and animating stays true
                    // while the combo continues.
                    playNextGift();
                    return;
                }
            }
            // Clears the flag and restores translation, alpha and badge before playNextIfIdle, so
            // the next gift starts from the resting position.
            animating = false;
            runWayView.setTranslationX(0);
            runWayView.setAlpha(1);
            runWayView.getComboView().setVisibility(View.INVISIBLE);
            playNextIfIdle();
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 25550, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                return;
            }
            // The flag is set here, not in playNextIfIdle. Each combo timer start passes through
            // here again, so it stays true across a combo.
            animating = true;
        }
    }
}
