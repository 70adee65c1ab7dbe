/*
 * Runs a combo gift button. After showCombo arms it with a gift and a coin balance, each tap
 * reports one send and restarts a 3-second ring. Holding longer than 500 ms starts vibration and
 * an auto-count animation, which reports sends at a rate set by the level. Touch events on the
 * gift image drive sendComboHit, startAutoCombo (through the delayed run) and releaseCombo. The
 * shown total is baseCount (taps, starting at 1) plus accumulatedCount (finished auto levels) plus
 * comboCount (the running level); updateCountView moves the number strip by level and plays a
 * badge at 10, 66, 166 and 316. When the ring fills, or an auto count would exceed the balance,
 * ComboListener is told the combo finished, and resetCombo clears the state.
 */
package com.obtara.module.room.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.module.room.R;
import com.obtara.module.room.gift.model.RoomGift;

/**
 * 连击礼物弹窗
 */

public class ComboGiftView extends FrameLayout implements Runnable {

    private ImageView waveView;
    private HoloCircularProgressBar progressBar;
    private FrameLayout numLayout;
    private ImageView giftImage;
    private AnimationDrawable waveDrawable;
    private FrameLayout numBgLayout;
    private TextView numText;
    private ImageView levelImage;
    private ComboListener listener;
    private AnimatorSet comboAnimatorSet;
    private ValueAnimator pulseAnimator;
    private ValueAnimator progressAnimator;
    private ValueAnimator countAnimator;
    private ValueAnimator levelScaleInAnimator;
    private ValueAnimator levelFadeOutAnimator;
    private AnimatorSet levelAnimatorSet;

    private RoomGift gift;

    /**
     * Current level. It is 1 to 4 while counting; getStageForCount can give 5 above 316, which
     * startCountAnimation clamps back to 4, and resetCombo sets it to 0.
     */
    private int stage = 1;
    /**
     * True from showCombo until resetCombo; taps and the delayed auto start are ignored while it
     * is false.
     */
    private boolean comboActive;
    /**
     * Gifts counted by the running auto level, measured from that level's start: in stage 2 an
     * animated value of 40 gives 40 - 10 = 30.
     */
    private int comboCount;
    /**
     * Starts at 1 for the gift already shown as "1" by showCombo, and each tap adds one.
     */
    private int baseCount = 1;
    /**
     * True from the start of an auto combo until release or reset; the count animator acts only
     * while it holds.
     */
    private boolean vibrating;
    private Vibrator vibrator;
    /**
     * Coin balance that caps auto-counted gifts; it is set from showCombo's string or from
     * setmLeftCoin.
     */
    private int leftCoin;
    /**
     * Sum of comboCount from auto levels that ended or were cancelled, so the total survives the
     * next level's relative count.
     */
    private int accumulatedCount;
    /**
     * Time of ACTION_DOWN; ACTION_UP uses it to tell a tap (500 ms or less) from a hold.
     */
    private long pressTime;

    /**
     * Used only to post and remove this view's run() callback; it handles no messages of its own.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public ComboGiftView(Context context) {
        this(context, null);
    }

    public ComboGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Posted 500 ms after a press, it starts the auto combo only if the view is still shown and
     * armed, so a press on an unarmed view does nothing.
     */
    @Override
    public void run() {
        if (getVisibility() == View.VISIBLE && comboActive) {
            startAutoCombo();
        }
    }

    public void setmComboListeners(ComboListener listeners) {
        listener = listeners;
    }

    /**
     * Overwrites the balance that caps auto sends; showCombo sets it again from its coin string.
     */
    public void setmLeftCoin(int lefCoin) {
        this.leftCoin = lefCoin;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(){
        // The wave view's background must be an AnimationDrawable, or the cast below throws.
        inflate(getContext(), R.layout.claw_room_combo_view_layout, this);
        waveView = (ImageView) findViewById(R.id.combo_gift_wave_view);
        progressBar = (HoloCircularProgressBar) findViewById(R.id.combo_gift_progress);
        // The ring starts empty; showCombo animates it from 0 to 1.
        progressBar.setProgress(0);
        numLayout = (FrameLayout) findViewById(R.id.combo_gift_num_fl);
        giftImage = (ImageView) findViewById(R.id.combo_gift_iv);
        waveDrawable = (AnimationDrawable) waveView.getBackground();
        numBgLayout = (FrameLayout) findViewById(R.id.combo_gift_num_bg_fl);
        numText = (TextView) findViewById(R.id.combo_gift_num_tv);
        levelImage = (ImageView) findViewById(R.id.combo_gift_level_iv);
        giftImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event is consumed (returns true), so the image receives the whole gesture
                // through ACTION_UP or ACTION_CANCEL.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        vibrating = false;
                        pressTime = System.currentTimeMillis();
                        //开始显示自动连击动画
                        if (waveDrawable != null && !waveDrawable.isRunning()) {
                            waveView.setVisibility(View.VISIBLE);
                            waveDrawable.start();
                        }
                        //handler延时启动震动
                        handler.postDelayed(ComboGiftView.this, 500);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Sliding out of the circular hit area ends a hold the same way lifting
                        // does; see isTouchOutside for the geometry.
                        if (isTouchOutside((int) event.getRawX(), (int) event.getRawY())) {
                            releaseCombo();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        //松开后隐藏自动连击动画
                        handler.removeCallbacks(ComboGiftView.this);
                        // A release within 500 ms counts as one tap; a longer press was a hold,
                        // whose auto combo releaseCombo ends.
                        if (System.currentTimeMillis() - pressTime <= 500) {
                            if (getVisibility() == View.VISIBLE && comboActive) {
                                sendComboHit();
                            }
                        } else {
                            releaseCombo();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture drops the pending auto start and ends any running
                        // hold.
                        handler.removeCallbacks(ComboGiftView.this);
                        releaseCombo();
                        break;
                    default:
                }
                return true;
            }
        });
        vibrator = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
    }

    /**
     * Handles one tap: it pulses the gift, restarts the 3-second ring so the combo stays alive,
     * reports a single send and advances the shown total. Example: after showCombo (baseCount 1)
     * with no auto levels, the first tap makes baseCount 2 and shows 2.
     */
    private void sendComboHit() {
        //连击时的礼物放大动画
        if (pulseAnimator != null) {
            if (!pulseAnimator.isRunning()) {
                pulseAnimator.start();
            }
        }
        //连击后进度条重置动画
        if (progressAnimator != null) {
            // Cancelling before starting restarts the countdown from 0 even midway; the cancel
            // listener also empties the ring.
            progressAnimator.cancel();
            progressAnimator.start();
        }
        if (listener != null) {
            listener.onComboSend(gift, 1);
            listener.onComboSendLimited(gift, 1, leftCoin);
        }
        baseCount++;
        // Taps add onto gifts counted by earlier auto levels, so the level follows the combined
        // total.
        int count = baseCount + accumulatedCount;
        stage = getStageForCount(count);
        updateCountView(count);
    }

    /**
     * 开始放大动画
     */
    private void startPulse() {
        // Replaces any running pulse with a new endless 220 ms scale cycle of 1 → 1.08 → 1.03 → 1
        // on both gift and ring. The old pulse's listeners are removed first, so its end callback
        // cannot reset the scale mid-cycle of the new one.
        if (pulseAnimator != null) {
            if (pulseAnimator.isStarted() || pulseAnimator.isRunning()) {
                pulseAnimator.removeAllListeners();
                pulseAnimator.cancel();
            }
        }
        pulseAnimator = ValueAnimator.ofFloat(1, 1.08f, 1.03f, 1);
        pulseAnimator.setDuration(220);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                giftImage.setScaleX(value);
                giftImage.setScaleY(value);
                progressBar.setScaleX(value);
                progressBar.setScaleY(value);
            }
        });
        pulseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //重置动画后比例
                giftImage.setScaleX(1.0f);
                giftImage.setScaleY(1.0f);
                progressBar.setScaleX(1.0f);
                progressBar.setScaleY(1.0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        pulseAnimator.start();
    }

    /**
     * Returns how far the number strip moves per count: 36 dp spread over the counts in the level
     * (10, 56, 100, 150), so the strip travels 36 dp across a whole level. Example: if 36 dp is
     * 108 px, stage 2 gives 108 / 56 ≈ 1.93 px per count.
     */
    private float getStepHeight(int stage) {
        float stepHeight;
        float stepCount;
        switch (stage) {
            case 2:
                stepHeight = ArmsUtils.dip2px(getContext(), 36) * 1.0f;
                stepCount = 56f;
                break;
            case 3:
                stepHeight = ArmsUtils.dip2px(getContext(), 36) * 1.0f;
                stepCount = 100f;
                break;
            case 4:
                stepHeight = ArmsUtils.dip2px(getContext(), 36) * 1.0f;
                stepCount = 150f;
                break;
            default:
                stepHeight = ArmsUtils.dip2px(getContext(), 36) * 1.0f;
                stepCount = 10f;
        }
        return stepHeight / stepCount;
    }

    /**
     * 开始自动连击
     */
    private void startAutoCombo() {
        // Guarded by vibrating, so repeated calls during one hold do not restart the vibration or
        // the count animation.
        if (!vibrating) {
            if (getVisibility() == View.VISIBLE) {
                long pattern[] = {100, 100, 100, 100};
                // Repeat index 0 loops the 100 ms on/off pattern until vibrator.cancel() in
                // releaseCombo or resetCombo.
                vibrator.vibrate(pattern, 0);
                vibrating = true;
                if (progressAnimator != null) {
                    // The ring is stopped and emptied during a hold so its 3-second timeout cannot
                    // finish the combo midway; releaseCombo restarts it.
                    progressAnimator.cancel();
                    progressBar.setProgress(0);
                }
                //开始放大动画
                if (pulseAnimator != null && !pulseAnimator.isRunning()) {
                    pulseAnimator.start();
                }
                // Auto counting takes the level of the current total: a total of 20 gives stage 2
                // and the 11 → 67 range.
                stage = getStageForCount(baseCount + accumulatedCount);
                startCountAnimation(0);
            }
        }
    }

    /**
     * 连击礼物模块结束，重置连击背景动画
     */
    private void releaseCombo(){
        // Only a running hold has anything to stop. Cancelling comboAnimatorSet fires its cancel
        // listener, which folds comboCount into accumulatedCount and reports it through
        // onComboSendLimited.
        if (vibrating) {
            vibrating = false;
            stage = 1;
            if (comboAnimatorSet != null) {
                comboAnimatorSet.cancel();
            }
            if (progressAnimator != null) {
                // Restarting the ring gives the user another 3 seconds to tap before the combo
                // finishes.
                progressAnimator.start(); //重新开始进度条动画
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
        }
        // Runs whether or not a hold started, so a press that slid outside before 500 ms still
        // stops the wave.
        if (waveDrawable != null && waveDrawable.isRunning()) {
            waveView.setVisibility(View.INVISIBLE);
            waveDrawable.stop();
        }
    }

    public void resetCombo() {
        // Returns the view to its unarmed state. Listeners are removed before each cancel, so no
        // cancel callback reports counts or restarts anything during teardown. Counters go back to
        // baseCount 1 and zeros, and stage to 0; the ring's update listener also calls this when
        // it fills.
        if (handler != null) {
            handler.removeCallbacks(ComboGiftView.this);
        }
        if (progressAnimator != null) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }
        if (waveDrawable != null) {
            waveView.setVisibility(View.INVISIBLE);
            waveDrawable.stop();
        }
        if (comboAnimatorSet != null) {
            comboAnimatorSet.removeAllListeners();
            comboAnimatorSet.cancel();
        }
        if (pulseAnimator != null) {
            pulseAnimator.removeAllListeners();
            pulseAnimator.cancel();
        }
        if (levelScaleInAnimator != null) {
            levelScaleInAnimator.removeAllListeners();
            levelScaleInAnimator.cancel();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        accumulatedCount = 0;
        baseCount = 1;
        comboCount = 0;
        comboActive = false;
        vibrating = false;
        numText.setText(String.valueOf(0));
        numBgLayout.setVisibility(View.INVISIBLE);
        numLayout.setVisibility(View.INVISIBLE);
        levelImage.setVisibility(View.INVISIBLE);
        stage = 0;
    }

    private boolean isTouchOutside(int rawX, int rawY) {
        // Treats the hit area as a circle 65 dp across, centred horizontally on the screen and
        // half of 65 dp below the image's top edge, in raw screen coordinates. Example: if 65 dp
        // is 195 px the radius is 97 (integer division), so a point 60 px across and 80 px down
        // from the centre is 100 px away and counts as outside.
        int[] location = new int[2];
        giftImage.getLocationOnScreen(location);
        int translatedX = ArmsUtils.getScreenWidth(getContext())/2;
        int translatedY = location[1] + ArmsUtils.dip2px(getContext(), 65)/2;
        int gapX = Math.abs(translatedX - rawX);
        int gapY = Math.abs(translatedY - rawY);
        double distance = Math.sqrt(Math.pow(gapX, 2) +  Math.pow(gapY, 2));
        return (int) distance > ArmsUtils.dip2px(getContext(), 65)/2;
    }


    public void flushCombo() {
        // Reports the pending auto count capped by the balance, then signals the end; it does
        // nothing until showCombo has set a gift. Example: price 10, balance 45 and comboCount 6
        // give 60 > 45, so only 45 / 10 = 4 is reported, and a cap of 0 reports nothing. The
        // uncapped branch and onComboFinished use the listener directly, so it must be set first.
        if (gift != null) {
            if ((comboCount * gift.getPrice()) > leftCoin) {
                if (listener != null) {
                    int count = leftCoin / gift.getPrice();
                    if (count > 0) {
                        listener.onComboSendLimited(gift, count, leftCoin);
                    }
                }
            } else {
                listener.onComboSendLimited(gift, comboCount, leftCoin);
            }
            listener.onComboFinished();
        }
    }

    /**
     * 开始连击下的数字动画
     * @param delay
     */
    private void startCountAnimation(int delay) {
        // Listeners are removed before the previous set is cancelled, so its cancel listener does
        // not report the same comboCount again when moving to the next level.
        if (comboAnimatorSet != null) {
            comboAnimatorSet.removeAllListeners();
            comboAnimatorSet.cancel();
        }
        comboAnimatorSet = new AnimatorSet();
        // Past the last level, the stage-4 range 167 → 317 is replayed.
        if (stage > 4) {
            stage = 4;
        }
        // Each range runs from the previous level's end count to one past this level's end, over
        // 2200 ms, so higher levels count faster: stage 4 covers 150 counts in the time stage 1
        // covers 10.
        if (stage == 2) {
            countAnimator = ValueAnimator.ofInt(11, 67);
        } else if (stage == 3) {
            countAnimator = ValueAnimator.ofInt(67, 167);
        } else if (stage == 4) {
            countAnimator = ValueAnimator.ofInt(167, 317);
        } else {
            countAnimator = ValueAnimator.ofInt(1, 11);
        }
        countAnimator.setDuration(2200);
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames are ignored once the hold ends, so a released animator cannot keep
                // sending.
                if (vibrating) {
                    // Skips frames whose integer value has not changed since the last handled one,
                    // so each count is processed once.
                    if (comboCount == (int) animation.getAnimatedValue()
                            - (stage - 1 <= 0 ? 0 : getStageEndCount(stage - 1))) {
                        return;
                    }
                    // Stage 1 reports one send per count; higher levels report only on values
                    // divisible by getStepSize (2, 4 or 6), so in stage 3 the value 100 sends and
                    // 101 does not.
                    if (stage == 1) {
                        if (listener != null) {
                            listener.onComboSend(gift, 1);
                        }
                    } else {
                        if (((int)animation.getAnimatedValue() % getStepSize(stage)) == 0) {
                            if (listener != null) {
                                listener.onComboSend(gift, 1);
                            }
                        }
                    }
                    comboCount = ((int)animation.getAnimatedValue() -
                            (stage - 1 <= 0 ? 0 : getStageEndCount(stage - 1)));
                    numText.setText(String.valueOf(baseCount + accumulatedCount + comboCount));
                    updateCountView(baseCount + accumulatedCount + comboCount);
                    //判断是否超过余额，如果剩余个数大于余额，结束发送礼物
                    if ((comboCount * gift.getPrice()) > leftCoin) {
                        if (listener != null) {
                            int count = leftCoin / gift.getPrice();
                            if (count > 0) {
                                listener.onComboSendLimited(gift, count, leftCoin);
                            }
                            listener.onComboFinished();
                        }
                        comboAnimatorSet.removeAllListeners();
                        comboAnimatorSet.cancel();
                        return;
                    }
                    // At the level's end count (10, 66, 166, 316) the finished level is added to
                    // accumulatedCount, only when a listener is set, and the next level starts
                    // from its own relative count.
                    if ((int)animation.getAnimatedValue() >= getStageEndCount(stage)) {
                        if (listener != null) {
                            accumulatedCount = accumulatedCount + comboCount;
                            listener.onComboSendLimited(gift, comboCount, leftCoin);
                        }
                        stage++;
                        // The new call cancels this set with its listeners removed, so the
                        // hand-off reports comboCount only once, above.
                        startCountAnimation(0);
                    }
                }
            }
        });
        comboAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                numBgLayout.setVisibility(View.VISIBLE);
                numLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Reached when releaseCombo cancels the set: the level's partial count is folded
                // into the total and reported.
                if (listener != null) {
                    accumulatedCount = accumulatedCount + comboCount;
                    listener.onComboSendLimited(gift, comboCount, leftCoin);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        comboAnimatorSet.play(countAnimator);
        comboAnimatorSet.setStartDelay(delay);
        comboAnimatorSet.start();
    }

    public void showCombo(RoomGift gift, String coins) {
        // A null gift or an empty coin string ends the combo at once with onComboFinished.
        // Otherwise the combo is armed for one gift: it shows 1, stores the parsed balance, starts
        // the pulse and a 3-second ring whose completion ends the combo.
        if (gift == null || TextUtils.isEmpty(coins)) {
            if (listener != null) {
                listener.onComboFinished();
            }
            return;
        }
        numText.setText(String.valueOf(1));
        numBgLayout.setVisibility(View.VISIBLE);
        numLayout.setVisibility(View.VISIBLE);
        this.leftCoin = Integer.parseInt(coins);
        comboActive = true;

        startPulse();

        this.gift = gift;
        progressBar.setProgress(0);
        if (progressAnimator != null) {
            if (progressAnimator.isStarted() || progressAnimator.isRunning()) {
                progressAnimator.removeAllListeners();
                progressAnimator.cancel();
            }
        }
        if (progressAnimator ==null) {
            progressAnimator = ValueAnimator.ofFloat(0, 1);
        }
        progressAnimator.setDuration(3000);
        // The same progressAnimator object is reused across showCombo calls, so both listener
        // kinds are cleared before new ones are added.
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.removeAllListeners();
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                progressBar.setProgress(value);
                // Only the final frame equals exactly 1.0, so the finish callback and the reset
                // run once per full 3 seconds; a tap that restarts the ring before then avoids
                // them.
                if (value == 1.0f) {
                    if (listener != null) {
                        listener.onComboFinished();
                    }
                    resetCombo();
                }
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animation) {
                // Whenever the ring starts or restarts, a running pulse is stopped with its
                // listeners removed.
                if (pulseAnimator != null) {
                    if (pulseAnimator.isStarted() || pulseAnimator.isRunning()) {
                        pulseAnimator.removeAllListeners();
                        pulseAnimator.cancel();
                    }
                }
            }


            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling the ring empties it, so a tap or hold starts from a blank ring.
                progressBar.setProgress(0f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        progressAnimator.start();
    }

    /**
     * 设置底部关卡信息
     * @param count
     */
    private void updateCountView(int count) {
        // Moves the number strip up in step with the position inside the current level, and at
        // each level's last count (10, 66, 166, 316) plays that level's badge instead. Example:
        // count 30 is stage 2, index 30 - 11 = 19, so translationY is 19 steps of 36 dp / 56
        // upward. Above 316 the position cycles every 150 counts, and the stage-4 badge plays at
        // 466, 616 and so on.
        numText.setText(String.valueOf(count));
        int stage = getStageForCount(count);
        if (count != 10 && count != 66 && count != 166 && count != 316) {
            numBgLayout.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.VISIBLE);
            if (count > 316) {
                int s = (count - 316) % 150;
                if (s == 0) {
                    playLevelAnimation(4);
                } else {
                    numLayout.setTranslationY(-getStepHeight(4) * (s));
                }
            } else {
                int index = count - getStageStartCount(stage);
                numLayout.setTranslationY(-(getStepHeight((stage)) * (index)));
            }
        } else {
            playLevelAnimation(stage);
        }
    }

    /**
     * 播放礼物升级动画
     * @param stage
     */
    private void playLevelAnimation(int stage) {
        // Parks the strip 36 dp down and hidden while the badge shows; the next updateCountView
        // call makes it visible and moves it back.
        numLayout.setTranslationY(ArmsUtils.dip2px(getContext(), 36));
        numLayout.setVisibility(View.INVISIBLE);
        int resource;
        // Stage 1 and any unlisted value use the default badge.
        switch (stage){
            case 2:
                resource = R.drawable.room_gift_combo_666;
                break;
            case 3:
                resource = R.drawable.room_gift_combo_heroism;
                break;
            case 4:
                resource = R.drawable.room_gift_combo_boss;
                break;
            default:
                resource = R.drawable.room_gift_combo_perfect;
                break;
        }
        levelImage.setImageResource(resource);
        // A badge that is still animating is cancelled without listeners, so its end callback
        // cannot hide the new badge.
        if (levelAnimatorSet != null) {
            if (levelAnimatorSet.isStarted() || levelAnimatorSet.isRunning()) {
                levelAnimatorSet.removeAllListeners();
                levelAnimatorSet.cancel();
            }
        }
        levelAnimatorSet = new AnimatorSet();
        // The badge scales in 0 → 1.2 → 1 over 500 ms, then waits 750 ms more and shrinks to 0
        // over 250 ms. The set shows it at the start and hides it at the end, about 1.5 s in all.
        levelScaleInAnimator = ValueAnimator.ofFloat(0, 1.2f, 1);
        levelScaleInAnimator.setInterpolator(new AccelerateInterpolator());
        levelScaleInAnimator.setDuration(500);
        levelScaleInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                levelImage.setScaleX(value);
                levelImage.setScaleY(value);
            }
        });
        levelFadeOutAnimator = ValueAnimator.ofFloat(1, 0);
        levelFadeOutAnimator.setStartDelay(750);
        levelFadeOutAnimator.setDuration(250);
        levelFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                levelImage.setScaleX(value);
                levelImage.setScaleY(value);
            }
        });
        levelAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                levelImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                levelImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        levelAnimatorSet.play(levelScaleInAnimator);
        levelAnimatorSet.play(levelFadeOutAnimator).after(levelScaleInAnimator);
        levelAnimatorSet.start();
    }

    public boolean isComboActive() {
        return comboActive;
    }

    private int getStepSize(int stage) {
        // Count interval between sends during auto counting; stage 5 is listed, though
        // startCountAnimation clamps the stage to 4.
        int stepSize = 1;
        switch (stage) {
            case 2:
                stepSize = 2;
                break;
            case 3:
                stepSize = 4;
                break;
            case 4:
            case 5:
                stepSize = 6;
                break;
            default:
                stepSize = 1;
                break;
        }
        return stepSize;
    }

    private int getStageForCount(int count) {
        // Level bounds: 1–10 is 1, 11–66 is 2, 67–166 is 3, 167–316 is 4 and above 316 is 5; zero
        // and negatives fall in level 1.
        int stage = 1;
        if (count > 316) {
            stage = 5;
        } else if (count > 166) {
            stage = 4;
        } else if (count > 66) {
            stage = 3;
        } else if (count > 10) {
            stage = 2;
        } else {
            stage = 1;
        }
        return stage;
    }

    private int getStageStartCount(int stage) {
        // First count of each level; stage 5 and any unlisted value give 1.
        int startCount;
        switch (stage) {
            case 2:
                startCount = 11;
                break;
            case 3:
                startCount = 67;
                break;
            case 4:
                startCount = 167;
                break;
            default:
                startCount = 1;
                break;
        }
        return startCount;
    }

    private int getStageEndCount(int stage) {
        // Last count of each level, matching getStageForCount's bounds; startCountAnimation
        // subtracts the previous level's value from the animated value to get comboCount.
        int startCount;
        switch (stage) {
            case 2:
                startCount = 66;
                break;
            case 3:
                startCount = 166;
                break;
            case 4:
                startCount = 316;
                break;
            default:
                startCount = 10;
                break;
        }
        return startCount;
    }

    /**
     * onComboSend reports single gifts as they are counted, onComboSendLimited reports a batch
     * count along with the balance, and onComboFinished marks the end.
     */
    public interface ComboListener {
        void onComboSend(RoomGift gift, int sendCount);

        void onComboSendLimited(RoomGift gift, int sendCount, int limitCoin);

        void onComboFinished();
    }
}
