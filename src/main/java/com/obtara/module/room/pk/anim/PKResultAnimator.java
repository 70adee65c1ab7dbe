/*
 * Shows PK result cards one at a time in a room. Each queued task puts a start or end card on a
 * result view and starts one shared slide AnimatorSet; the next task runs only after that set
 * ends. The animating flag, set and cleared by PKAnimEndListener, controls runNextCardAnim. The
 * state field, chosen when a card is shown, decides which PKAnimCallback method fires at the end
 * and whether CardSlideListener plays a card effect. An end card for a finished two-singer round
 * adds a final-result card to the queue, and reset cancels the running set and hides the card.
 */
package com.obtara.module.room.pk.anim;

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
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.room.bean.room.PKScoreInfo;
import com.obtara.common.service.room.bean.room.PKSingerInfo;
import com.obtara.common.service.room.bean.room.SessionInfo;
import com.obtara.module.room.R;
import com.obtara.module.room.mvp.model.PKRoundEndResultData;
import com.obtara.module.room.mvp.ui.fragment.RoomPKFragment;
import com.obtara.module.room.mvp.ui.fragment.RoomSoundEffectPlayer;
import com.obtara.module.room.mvp.ui.view.PKCompeteAndSingResultView;
import com.obtara.module.room.mvp.ui.view.PKRoundEndResultDialog;
import com.obtara.module.room.websocket.model.PkEndSingInfo;
import com.obtara.module.room.websocket.model.PkStartSingInfo;

import java.util.List;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * @ClassName PKResultAnimator
 * @Description 显示PK结果卡片动画
 */

public class PKResultAnimator {

    //state表示当前动画状态
    private static final int STATE_INVALID = 0;     // 无效状态
    private static final int STATE_SINGING = 1;     // 独赛
    private static final int STATE_NOBODY = 2;      // 无人参赛
    private static final int STATE_COMPETE = 3;     // PK赛
    private static final int STATE_SINGER = 4;      // 个人赛
    private static final int STATE_SOLO = 5;        // 单赛单结束
    private static final int STATE_ALL_FINISH = 6;  // 单赛全完
    private static final int STATE_PK_FINISH = 7;   // PK结束


    /**
     * Set when a card is shown and read when the set ends. If no branch matches, it keeps its
     * previous value, for example for an end card with singtype 2 and a pkresult status other than
     * 1 or 2.
     */
    private int state = STATE_INVALID;
    /**
     * FIFO of card tasks: add appends and poll takes from the head, so cards show in the order
     * they were queued.
     */
    private BlockingDeque<Runnable> cardAnimQueue = new LinkedBlockingDeque();
    /**
     * True from the set's start until its end or cancel; while it is true, runNextCardAnim leaves
     * queued tasks waiting.
     */
    private boolean animating;

    private PKCompeteAndSingResultView pkResultView;
    private PKAnimEndListener startListener;
    private CardSlideListener endListener;

    /**
     * Last end info whose singer and score were both found; showFinalResult renders it.
     */
    private PkEndSingInfo endSingInfo;
    private RoomSoundEffectPlayer stateController;
    private AnimatorSet animatorSet;
    private PKAnimCallback callback;
    public PKRoundEndResultDialog resultDialog;

    /**
     * How far each slide moves the card along X.
     */
    private int cardOffset;
    private RoomPKFragment fragment;

    public void setCallback(PKAnimCallback callback) {
        this.callback = callback;
    }

    public PKResultAnimator(RoomPKFragment fragment) {
        this.fragment = fragment;
        this.startListener = new PKAnimEndListener();
        this.endListener = new CardSlideListener();
        // Half the screen width plus half the card width, for example 1080 px and 300 px give 540
        // + 150 = 690; the int cast truncates any fraction.
        this.cardOffset = (int) (ArmsUtils.getScreenWidth(fragment.getContext()) / 2 +
                fragment.getContext().getResources().getDimension(R.dimen.room_pk_result_card_width) / 2);
    }

    public void setStateController(RoomSoundEffectPlayer stateController) {
        this.stateController = stateController;
    }

    //显示一轮pk的结果（单赛/pk打平/pk PK胜出情况）
    public void showRoundEndDialog(SessionInfo sessionInfo, PKRoundEndResultData resultData) {

        resultDialog = PKRoundEndResultDialog.newInstance(sessionInfo, resultData);
        resultDialog.addDialogStateChangeListener(new BaseDialogFragment.DialogStateChangeListener() {
            @Override
            public void onDialogViewCreated() {

            }

            @Override
            public void onDialogDismiss() {
                // Moves on to the next round only if the fragment is still attached when the
                // dialog closes.
                if (fragment != null && fragment.isAdded()) {
                    fragment.showNextRound();
                }
            }
        });
        FragmentTransaction beginTransaction = fragment.getChildFragmentManager().beginTransaction();
        beginTransaction.add(resultDialog, "PKRoundEndResultDialog");
        // Allows the add even after the fragment's state was saved, at the cost that the add may
        // be lost on restore.
        beginTransaction.commitAllowingStateLoss();
    }

    //单个人的演唱结束结果卡片
    public void queueSingEndResult(PKCompeteAndSingResultView view, PkEndSingInfo info) {

        cardAnimQueue.add(new Runnable() {
            @Override
            public void run() {
                pkResultView = view;
                pkResultView.setVisibility(View.VISIBLE);
                // Stored before the null check, so the listener's end info always belongs to the
                // latest end card, even when that info is null.
                startListener.setEndInfo(info);
                // A card with null info shows nothing and hands straight over to the next queued
                // task.
                if (CommonUtils.isNull(info)) {
                    runNextCardAnim();
                    return;
                }
                endSingInfo = info;

                List<PKSingerInfo> singerlist = info.getSingerlist();

                int currentSingerIndex = indexOfSinger(info.getCursinger(), info.getSingerlist());
                List<PKScoreInfo> scorelist = info.getPkresult().getScorelist();
                int currentIndex = indexOfScore(info.getCursinger(), scorelist);

                // If the current singer is missing from either list, this card is skipped and the
                // chain continues.
                if (currentSingerIndex == -1 || currentIndex == -1) {
                    runNextCardAnim();
                    return;
                }

                PKSingerInfo pkSingerInfo = singerlist.get(currentSingerIndex);
                PKScoreInfo scoreInfo = scorelist.get(currentIndex);

                // Returns without starting the set or polling again, so the queue waits until the
                // next queue call.
                if (!isScoreReady(pkSingerInfo, scoreInfo)) {
                    return;
                }

                // Singtype 1 ends with pkSoloAnimEnd. Singtype 2 ends with pkPartialAnimEnd when
                // pkresult status is 1, or queues the final card when the status is 2.
                if (1 == info.getSingtype()) {
                    state = STATE_SINGER;
                } else if (2 == info.getSingtype()) {
                    if (1 == info.getPkresult().getStatus()) {
                        state = STATE_SOLO;
                    } else if (2 == info.getPkresult().getStatus()) {
                        state = STATE_ALL_FINISH;
                    }
                }
                // Status -2 and -1 share sound 8, and 1 plays sound 9. Any other status leaves the
                // view content unchanged but still slides the card.
                if (-2 == scoreInfo.getStatus()) {
                    pkResultView.showEliminatedResult(pkSingerInfo, scoreInfo);
                    stateController.playSound(8);
                } else if (-1 == scoreInfo.getStatus()) {
                    pkResultView.showFailedResult(pkSingerInfo, scoreInfo);
                    stateController.playSound(8);
                } else if (1 == scoreInfo.getStatus()) {
                    pkResultView.showPassedResult(pkSingerInfo, scoreInfo);
                    stateController.playSound(9);
                }
                // Starting the set fires PKAnimEndListener.onAnimationStart, which sets animating
                // and holds back later tasks.
                createSlideAnimSet(pkResultView).start();

            }
        });
        // If a card is already animating, this task waits and is polled from
        // PKAnimEndListener.onAnimationEnd.
        runNextCardAnim();//当前无动画时开始动画链
    }

    //单个人的演唱开始结果卡片
    public void queueSingStartResult(PKCompeteAndSingResultView view, PkStartSingInfo info) {

        cardAnimQueue.add(new Runnable() {
            @Override
            public void run() {
                //主要是为了设置pkResultView设置为VISIBLE
                pkResultView = view;
                pkResultView.setVisibility(View.VISIBLE);
                // Null info, or a singtype other than 0, 1 or 2, leaves the view visible and
                // starts no set, so nothing polls the queue until the next queue call.
                if (CommonUtils.isNull(info)) {
                    return;
                }
                startListener.setStartInfo(info);

                if (info.getSingtype() == 0) { //无人参赛
                    state = STATE_NOBODY;
                    stateController.playSound(10);
                    pkResultView.showNobodyResult();
                    createSlideAnimSet(pkResultView).start();
                } else if (1 == info.getSingtype()) {  //独赛
                    state = STATE_SINGING;
                    // A solo start card shows only the first entry of the singer list.
                    PKSingerInfo pkSingerInfo = info.getSingerlist().get(0);
                    pkResultView.showSoloSinger(pkSingerInfo);
                    createSlideAnimSet(pkResultView).start();
                } else if (2 == info.getSingtype()) {  //pk赛
                    state = STATE_COMPETE;
                    stateController.playSound(6);
                    pkResultView.showPkSingers(info.getSingerlist());
                    createSlideAnimSet(pkResultView).start();
                }
            }
        });
        runNextCardAnim();
    }

    /**
     * Reached only through the task queued in the STATE_ALL_FINISH branch. It reuses the end info
     * and view from the preceding end card, and its set end triggers pkFinishedForBothAnimEnd.
     */
    private void showFinalResult() {
        state = STATE_PK_FINISH;
        pkResultView.setVisibility(View.VISIBLE);
        pkResultView.showFinalResult(endSingInfo);
        createSlideAnimSet(pkResultView).start();
    }

    //开始动画链
    private void runNextCardAnim() {
        Log.i("蓝鲸", "mCardAnimQueue.size = " + (cardAnimQueue != null ? cardAnimQueue.size() : 0));
        // Runs at most one task per call; later tasks start only from the end callback.
        if (this.cardAnimQueue.size() > 0) {
            if (!animating) {
                cardAnimQueue.poll().run();
            }
        }
    }

    private ObjectAnimator createSlideOutAnim(View target) {
        // Moves the card from its laid-out position to cardOffset in 400 ms. CardSlideListener
        // fires when this part ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", 0, cardOffset);
        animator.setDuration(400);
        animator.addListener(endListener);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }

    private ObjectAnimator createSlideInAnim(View target) {
        // Starts 2000 ms after the set starts and moves the card a further cardOffset, so the
        // whole set lasts 2400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", cardOffset, cardOffset * 2);
        animator.setStartDelay(2000);
        animator.setDuration(400);
        animator.setInterpolator(new AccelerateInterpolator());
        return animator;
    }

    public boolean isPkPartial() {
        // True only after an end card of a two-singer round with pkresult status 1, until another
        // card changes state.
        return state == STATE_SOLO;
    }

    /**
     * Attached to the slide-out animator only, so it fires after 400 ms, while the card pauses
     * before the second slide.
     */
    public class CardSlideListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

            if (state == STATE_COMPETE) {
                pkResultView.playCardEffect(false);
            } else if (state == STATE_PK_FINISH) {
                pkResultView.playCardEffect(true);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Built once and then reused, with startListener attached. Later calls return the same set and
     * ignore target, so every restart replays on the view given first.
     */
    private AnimatorSet createSlideAnimSet(View target) {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(createSlideOutAnim(target), createSlideInAnim(target));
            animatorSet.addListener(startListener);
        }
        return animatorSet;
    }

    /**
     * Returns the position of the first singer whose user id equals singerId, or -1 if the list is
     * reported empty or nothing matches.
     */
    private int indexOfSinger(String singerId, List<PKSingerInfo> singers) {
        if (CommonUtils.isEmpty(singers)) {
            return -1;
        }
        for (int i = 0; i < singers.size(); i++) {
            PKSingerInfo singer = singers.get(i);
            if (singerId.equals(singer.getUserinfo().getUserid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as indexOfSinger, but over score entries keyed directly by user id.
     */
    private int indexOfScore(String singerId, List<PKScoreInfo> scores) {
        if (CommonUtils.isEmpty(scores)) {
            return -1;
        }
        for (int i = 0; i < scores.size(); i++) {
            PKScoreInfo score = scores.get(i);
            String userid = score.getUserid();
            if (singerId.equals(userid)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isScoreReady(PKSingerInfo singer, PKScoreInfo score) {
        return CommonUtils.isNotNull(score) && CommonUtils.isNotNull(singer);
    }

    /**
     * 取消卡片动画并隐藏卡片
     **/
    public void reset() {
        // The queue is cleared only while the set runs. Clearing happens before cancel, because
        // Android's cancel also delivers onAnimationEnd, which calls runNextCardAnim.
        if (animatorSet != null && animatorSet.isRunning()) {
            animating = false;
            cardAnimQueue.clear();
            animatorSet.cancel();

        }
        if (pkResultView != null) {
            // Hides the last card shown, whether or not an animation was running.
            pkResultView.setVisibility(View.GONE);
        }
    }

    /**
     * Each method matches one end state in PKAnimEndListener.onAnimationEnd. The start methods
     * receive the latest start info, and pkPartialAnimEnd receives the latest end info.
     */
    public interface PKAnimCallback {

        void competeSongSoloAnimEnd(PkStartSingInfo startInfo);

        void competeSongNobodyAnimEnd(PkStartSingInfo startInfo);

        void competeSongPKAnimEnd(PkStartSingInfo startInfo);

        void pkSoloAnimEnd();

        void pkPartialAnimEnd(PkEndSingInfo endInfo);

        void pkFinishedAnimEnd();

        void pkFinishedForBothAnimEnd();
    }

    /**
     * Holds the info of the latest start and end cards for the callbacks, and drives the queue
     * from the set's lifecycle.
     */
    public class PKAnimEndListener implements Animator.AnimatorListener {

        private PkStartSingInfo startInfo;

        private PkEndSingInfo endInfo;

        public void setStartInfo(PkStartSingInfo startInfo) {
            this.startInfo = startInfo;
        }

        public void setEndInfo(PkEndSingInfo endInfo) {
            this.endInfo = endInfo;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The flag is cleared first so that runNextCardAnim at the end of this method can
            // start the next task.
            animating = false;
            pkResultView.setVisibility(View.GONE);
            if (callback == null) {
                return;
            }
            if (state == STATE_SINGING) {
                callback.competeSongSoloAnimEnd(this.startInfo);
            } else if (state == STATE_NOBODY) {
                callback.competeSongNobodyAnimEnd(this.startInfo);
            } else if (state == STATE_COMPETE) {
                callback.competeSongPKAnimEnd(this.startInfo);
            } else if (state == STATE_SINGER) {
                callback.pkSoloAnimEnd();
            } else if (state == STATE_SOLO) {
                callback.pkPartialAnimEnd(this.endInfo);
            } else if (state == STATE_ALL_FINISH) {
                // Queued before pkFinishedAnimEnd runs, so any cards queued by that callback come
                // after the final-result card.
                cardAnimQueue.add(new Runnable() {
                    @Override
                    public void run() {
                        showFinalResult();
                    }
                });
                callback.pkFinishedAnimEnd();
            } else if (state == STATE_PK_FINISH) {
                callback.pkFinishedForBothAnimEnd();
            }

            // Runs even when callback is null? No: a null callback returns above, so in that case
            // the queue is not advanced here.
            runNextCardAnim();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Only clears the flag; Android then delivers onAnimationEnd, which hides the card and
            // dispatches by state.
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

}
