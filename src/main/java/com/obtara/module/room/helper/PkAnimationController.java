/*
 * Plays the PK result-card animations one at a time by queueing each as a Runnable and starting
 * the next only when no card animation is running. queueStartSing and queueEndSing enqueue work
 * that fills the result view, records a numeric state, plays a sound through the PkSoundPlayer and
 * starts one shared AnimatorSet. CardAnimatorListener clears the running flag when that set ends,
 * hides the view, reports the state to PkAnimationListener and runs the next queued item.
 * ResultAnimatorListener triggers the view's own result animation when the slide-in finishes.
 * setFragmentCallback must be called before a queued item reaches a sound.
 */
package com.obtara.module.room.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import androidx.fragment.app.FragmentTransaction;

import com.jess.arms.base.BaseDialogFragment;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.room.bean.room.PKScoreInfo;
import com.obtara.common.service.room.bean.room.PKSingerInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.model.PKRoundEndResultData;
import com.obtara.module.room.mvp.ui.fragment.PkSoundPlayer;
import com.obtara.module.room.mvp.ui.fragment.RoomPKFragment;
import com.obtara.module.room.mvp.ui.view.PKCompeteAndSingResultView;
import com.obtara.module.room.mvp.ui.view.PKRoundEndResultDialog;
import com.obtara.module.room.websocket.model.PkBaseInfo;
import com.obtara.module.room.websocket.model.PkEndSingInfo;
import com.obtara.module.room.websocket.model.PkStartSingInfo;

import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * PK动画控制器
 */
public class PkAnimationController {

    private RoomPKFragment pkFragment;

    /**
     * FIFO of pending card animations; items are appended at the tail and taken from the head only
     * by runNextAnimation.
     */
    private BlockingDeque<Runnable> animQueue;

    private CardAnimatorListener cardAnimatorListener;

    private ResultAnimatorListener resultAnimatorListener;

    /**
     * Set by the set's start callback and cleared on its end or cancel; runNextAnimation checks it
     * so a new item is not started over a running card.
     */
    private boolean animating;

    private AnimatorSet animatorSet;

    private PkSoundPlayer fragmentCallback;

    /**
     * Horizontal distance for the card slides: half the screen width plus half the card width.
     * With a 1080 px screen and a 300 px card it is 540 + 150 = 690.
     */
    private int cardOffset;

    private PKCompeteAndSingResultView resultView;

    private PkAnimationListener listener;

    /**
     * Which card is showing, read by both listeners: 0 before any card, 1 solo start, 2 nobody
     * sang, 3 PK start, 4 solo end, 5 PK round with result status 1, 6 PK round with result status
     * 2, 7 final result card.
     */
    private int state = 0;

    /**
     * End-of-sing data kept for showResultCard, which runs later from the queue.
     */
    private PkEndSingInfo currentSingInfo;

    /**
     * Most recently created round-end dialog.
     */
    public PKRoundEndResultDialog roundEndDialog;

    public PkAnimationController(RoomPKFragment fragment) {
        pkFragment = fragment;
        animQueue = new LinkedBlockingDeque<>();
        cardAnimatorListener = new CardAnimatorListener();
        resultAnimatorListener = new ResultAnimatorListener();
        cardOffset = (int) (ArmsUtils.getScreenWidth(fragment.getContext()) / 2 + fragment.getContext().getResources().getDimension(R.dimen.room_pk_result_card_width) / 2F);
    }


    /**
     * 显示PK结果卡片，复用相同的动画
     */
    private void showResultCard() {
        // Runs as a queued item after a state 6 card ends; state 7 makes the slide-in listener
        // play the result animation with true and the end listener report
        // pkFinishedForBothAnimEnd.
        state = 7;
        resultView.setVisibility(View.VISIBLE);
        resultView.showPkResult(currentSingInfo);
        getAnimatorSet(resultView).start();
    }

    private void runNextAnimation() {
        Log.i("小明", "mCardAnimQueue.size = " + (animQueue != null ? animQueue.size() : 0));
        // An item added while a card is running stays queued until onAnimationEnd calls this
        // again; an item that returns before starting the set leaves the queue waiting for the
        // next enqueue or end callback.
        if (animQueue.size() > 0 && !animating) {
            animQueue.poll().run();
        }
    }

    /**
     * Returns the position of the singer with this user id, or -1 for an empty list or no match;
     * userId must be non-null.
     */
    private int findSingerIndex(String userId, List<PKSingerInfo> singerlist) {
        if (ValidationUtils.isEmptyCollection(singerlist)) {
            return -1;
        }
        for (int i = 0; i < singerlist.size(); i++) {
            PKSingerInfo singerInfo = singerlist.get(i);
            if (userId.equals(singerInfo.getUserinfo().getUserid())) {
                return i;
            }
        }
        return -1;
    }

    private ObjectAnimator createSlideOutAnimator(View target) {
        // Runs from cardOffset to twice cardOffset after a 2000 ms delay, so inside the shared set
        // it begins 1600 ms after the 400 ms slide-in has finished; with cardOffset 690 it moves
        // from 690 to 1380.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", cardOffset, 2 * cardOffset);
        animator.setStartDelay(2000);
        animator.setDuration(400);
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }

    public boolean isPartialState() {
        // True while the latest card is a PK round whose result status was 1.
        return state == 5;
    }

    private ObjectAnimator createSlideInAnimator(View target) {
        // Slides from 0 to cardOffset in 400 ms; only this animator carries
        // ResultAnimatorListener, so result animations start when the card has arrived, not when
        // the whole set ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", 0, cardOffset);
        animator.setDuration(400);
        animator.addListener(resultAnimatorListener);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }

    public void showRoundEndDialog(SessionInfo sessionInfo, PKRoundEndResultData result) {
        // Keeps the new dialog in the public field; dismissal moves the fragment to the next round
        // only if it is still attached.
        roundEndDialog = PKRoundEndResultDialog.newInstance(sessionInfo, result);
        roundEndDialog.addDialogStateChangeListener(new BaseDialogFragment.DialogStateChangeListener() {
            @Override
            public void onDialogViewCreated() {

            }

            @Override
            public void onDialogDismiss() {
                if (pkFragment != null && pkFragment.isAdded()) {
                    pkFragment.showNextRound();
                }
            }
        });
        FragmentTransaction transaction = pkFragment.getChildFragmentManager().beginTransaction();
        transaction.add(roundEndDialog, "PKRoundEndResultDialog");
        // Allows the commit even after the fragment's state has been saved, where a plain commit
        // would throw.
        transaction.commitAllowingStateLoss();
    }

    public void queueEndSing(PKCompeteAndSingResultView pkCompeteAndSingResultView, PkEndSingInfo endSingInfo) {
        animQueue.add(new Runnable() {
            @Override
            public void run() {
                // The view and end info are set before the null check, so a null endSingInfo still
                // shows the view and clears the stored end info, but starts no animation.
                resultView = pkCompeteAndSingResultView;
                resultView.setVisibility(View.VISIBLE);
                cardAnimatorListener.setEndInfo(endSingInfo);
                if (ValidationUtils.isNull(endSingInfo))
                    return;
                currentSingInfo = endSingInfo;
                int singerIndex = findSingerIndex(endSingInfo.getCursinger(), endSingInfo.getSingerlist());
                // Looks up the current singer in both the singer list and the score list; pkresult
                // must be non-null, and if either lookup misses, the item ends without animating.
                int resultIndex = findScoreIndex(endSingInfo.getCursinger(), endSingInfo.getPkresult().getScorelist());
                if (singerIndex == -1 || resultIndex == -1) return;
                PKSingerInfo singerInfo = endSingInfo.getSingerlist().get(singerIndex);
                PKScoreInfo resultInfo = endSingInfo.getPkresult().getScorelist().get(resultIndex);
                if (!isValidResult(singerInfo, resultInfo)) return;
                //1独唱 2PK
                if (1 == endSingInfo.getSingtype()) {//独唱
                    state = 4;
                } else if (2 == endSingInfo.getSingtype()) {//PK
                    // A PK status other than 1 or 2 leaves state as it was after the previous
                    // card.
                    if (1 == endSingInfo.getPkresult().getStatus()) {
                        state = 5;
                    } else if (2 == endSingInfo.getPkresult().getStatus()) {
                        state = 6;
                    }
                }
                //-1:PK失败 -2放弃 1PK胜利
                if (-2 == resultInfo.getStatus()) {
                    resultView.showGiveUp(singerInfo, resultInfo);
                    fragmentCallback.playSound(8);
                } else if (-1 == resultInfo.getStatus()) {
                    resultView.showFailed(singerInfo, resultInfo);
                    fragmentCallback.playSound(8);
                } else if (1 == resultInfo.getStatus()) {
                    resultView.showSuccess(singerInfo, resultInfo);
                    fragmentCallback.playSound(9);
                }
                // Example: singtype 2, PK status 2 and score status 1 give state 6, showSuccess
                // and sound 9; when the set ends, pkFinishedAnimEnd fires and a result-card item
                // is queued, which then runs as state 7.
                getAnimatorSet(resultView).start();
            }
        });
        runNextAnimation();
    }

    public void queueStartSing(PKCompeteAndSingResultView pkCompeteAndSingResultView, PkStartSingInfo startSingInfo) {
        animQueue.add(new Runnable() {
            @Override
            public void run() {
                resultView = pkCompeteAndSingResultView;
                resultView.setVisibility(View.VISIBLE);
                // Unlike queueEndSing, the start info is stored only after the null check, so a
                // null startSingInfo keeps the previous one.
                if (ValidationUtils.isNull(startSingInfo))
                    return;

                cardAnimatorListener.setStartInfo(startSingInfo);
                // Sing types other than nobody, 1 and 2 show the view but start no animation.
                if (startSingInfo.getSingtype() == PkBaseInfo.SING_TYPE_NOBODY_SING) {//无人抢唱
                    state = 2;
                    fragmentCallback.playSound(10);
                    resultView.reset();
                    getAnimatorSet(resultView).start();
                } else if (1 == startSingInfo.getSingtype()) {//独唱
                    state = 1;
                    // A solo start reads the first singer, so the singer list must be non-empty.
                    resultView.showCompeteSuccess(startSingInfo.getSingerlist().get(0));
                    getAnimatorSet(resultView).start();
                } else if (2 == startSingInfo.getSingtype()) {//PK模式
                    state = 3;
                    fragmentCallback.playSound(6);
                    resultView.showPkPlayers(startSingInfo.getSingerlist());
                    getAnimatorSet(resultView).start();
                }
            }
        });
        runNextAnimation();
    }

    public void cancelAnimations() {
        // Cancelling only happens on a running set; cancel fires the set's cancel and then its end
        // callbacks, so CardAnimatorListener still reports the current state and runs the next
        // queued item.
        if (animatorSet != null && animatorSet.isRunning()) {
            animating = false;
            animatorSet.cancel();
        }
        if (resultView != null) {
            resultView.setVisibility(View.GONE);
        }
    }

    private boolean isValidResult(PKSingerInfo singerInfo, PKScoreInfo resultInfo) {
        return ValidationUtils.isNotNull(resultInfo) && ValidationUtils.isNotNull(singerInfo);
    }

    private int findScoreIndex(String userId, List<PKScoreInfo> scorelist) {
        if (ValidationUtils.isEmptyCollection(scorelist)) {
            return -1;
        }

        for (int i = 0; i < scorelist.size(); i++) {
            PKScoreInfo scoreInfo = scorelist.get(i);
            if (userId.equals(scoreInfo.getUserid())) {
                return i;
            }
        }
        return -1;
    }

    private AnimatorSet getAnimatorSet(View target) {
        // The set is built once, bound to the first target view; later calls return the same set
        // whatever view is passed.
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(createSlideInAnimator(target), createSlideOutAnimator(target));
            animatorSet.addListener(cardAnimatorListener);
        }
        return animatorSet;
    }

    public void setFragmentCallback(PkSoundPlayer callback) {
        fragmentCallback = callback;
    }

    public void setListener(PkAnimationListener listener) {
        this.listener = listener;
    }

    public interface PkAnimationListener {
        void competeSongNobodyAnimEnd(PkStartSingInfo startInfo);

        void competeSongPKAnimEnd(PkStartSingInfo startInfo);

        void competeSongSoloAnimEnd(PkStartSingInfo startInfo);

        void pkSoloAnimEnd();

        void pkFinishedAnimEnd();

        void pkFinishedForBothAnimEnd();

        void pkPartialAnimEnd(PkEndSingInfo endInfo);
    }

    class CardAnimatorListener implements Animator.AnimatorListener {

        /**
         * Last start info from queueStartSing, passed back in the state 1 to 3 callbacks.
         */
        private PkStartSingInfo startInfo;

        public void setStartInfo(PkStartSingInfo startInfo) {
            this.startInfo = startInfo;
        }

        /**
         * Last end info, passed back only for the partial state 5.
         */
        private PkEndSingInfo endInfo;

        public void setEndInfo(PkEndSingInfo endInfo) {
            this.endInfo = endInfo;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            // Hides the card before reporting; with no listener set, this returns before
            // runNextAnimation, so the queue does not advance here.
            resultView.setVisibility(View.GONE);
            if (listener == null)
                return;
            if (state == 1) {
                listener.competeSongSoloAnimEnd(startInfo);
            } else if (state == 2) {
                listener.competeSongNobodyAnimEnd(startInfo);
            } else if (state == 3) {
                listener.competeSongPKAnimEnd(startInfo);
            } else if (state == 4) {
                listener.pkSoloAnimEnd();
            } else if (state == 5) {
                listener.pkPartialAnimEnd(endInfo);
            } else if (state == 6) {
                // The result card is appended behind any items already waiting, and
                // runNextAnimation below starts it once the listener has returned.
                animQueue.add(() -> showResultCard());
                listener.pkFinishedAnimEnd();
            } else if (state == 7) {
                listener.pkFinishedForBothAnimEnd();
            }
            runNextAnimation();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }


    class ResultAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Fires after the slide-in only: state 3 plays the view's result animation with false,
            // state 7 with true, and other states do nothing.
            if (state == 3) {
                resultView.playResultAnimation(false);
            } else if (state == 7) {
                resultView.playResultAnimation(true);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

}
