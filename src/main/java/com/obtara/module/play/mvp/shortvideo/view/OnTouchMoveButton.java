/*
 * Draws a circular record button and turns its touches into start and stop events for a
 * RecordListener. A press on an idle button starts a pulsing ring animation, schedules a
 * long-press check and lets the button be dragged. A release before the long-press timeout toggles
 * recording through switchRecording(0), while the timeout fires switchRecording(1) and the later
 * release stops it. A press made while recording only stops it on release. Each release or cancel,
 * and disabling, stops the animation and moves the button back to the bounds saved on press.
 */
package com.obtara.module.play.mvp.shortvideo.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatButton;

import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ClickThrottle;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.play.R;

public class OnTouchMoveButton extends AppCompatButton implements RecordShortVideoProgressBar.RecordButtonListener {

    private static final String TAG = "OnTouchMoveButton";
    /**
     * The int property the animators drive; ObjectAnimator resolves it to setCircleWidth by
     * reflection.
     */
    private static final String propertyName = "circleWidth";


    private int lastX;
    private int lastY;
    /**
     * True from an accepted press on an idle button until reset; onDraw then draws the animated
     * ring.
     */
    private boolean down;
    private boolean recording;
    /**
     * enableRecord and canRecord must both be true for touches to act. Otherwise a press only
     * triggers onDisabledClick or onRecordDisabled, checked in that order.
     */
    private boolean enableRecord;
    private boolean canRecord;

    /**
     * Time in ms of the last accepted press or recording start. It is the base for the stop
     * duration and the reference for the press throttle.
     */
    private long downtime;

    private RecordListener listener;
    private Paint paint;
    private Paint whitePaint;

    /**
     * Recomputed on each draw as 80% of half the width, so a value from setRadius lasts only until
     * the next onDraw.
     */
    private int radius;
    private int maxWidth;
    public int circleWidth;
    private int miniWidth;

    /**
     * Both animators are built on the first press and reused, so they keep the radius, maxWidth
     * and miniWidth of that moment.
     */
    private ObjectAnimator objectAnimator;
    private ObjectAnimator beginAnimator;
    private AnimatorSet lastAnimatorSet;
    private int animationDuration;
    /**
     * Set when a press lands while recording; such a press is neither dragged nor animated.
     */
    private boolean mTouchWhenRecording;
    private boolean mIsActionDown;

    public OnTouchMoveButton(Context context) {
        this(context, null);
    }

    public OnTouchMoveButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes are raw pixel values: the pressed ring's stroke swings between maxWidth 60 and
     * miniWidth 20, 600ms per swing.
     */
    public OnTouchMoveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableRecord = true;
        canRecord = true;
        radius = 150;
        miniWidth = 20;
        maxWidth = 60;
        circleWidth = 60;
        animationDuration = 600;
        paint = new Paint();
        whitePaint = new Paint();
        recording = false;
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        whitePaint.setAntiAlias(true);
        lastAnimatorSet = new AnimatorSet();
    }

    private long sinceDownTime(long downtime) {
        return System.currentTimeMillis() - downtime;
    }

    /**
     * 切换录制状态
     */

    /**
     *
     * @param type 0单击1长按
     */
    private void switchRecording(int type) {
        if (!isRecording()) {
            recording = true;
            if (listener != null) {
                if (type == 1) {
                    listener.onLongPressRecordStarted();
                } else {
                    listener.onRecordStarted();
                }
                downtime = System.currentTimeMillis();
            }
        } else {
            recording = false;
            if (listener != null) {
                listener.onRecordStopped(sinceDownTime(downtime));
            }
        }
        invalidate();
    }

    /**
     * 切换录制状态
     */
    public void switchRecording(boolean regroup) {
        recording = regroup;
        if (recording) {
            if (listener != null) {
                listener.onRecordStarted();
                downtime = System.currentTimeMillis();
            }
        } else {
            if (listener != null) {
                listener.onRecordStopped(sinceDownTime(downtime));
            }
        }
        invalidate();
    }

    /**
     * Disabling cancels a pending long-press check and restores the saved bounds and unpressed
     * drawing, but leaves the recording flag unchanged.
     */
    @Override
    public void enableRecord(boolean record) {
        if (!record) {
            if (mPendingCheckForLongPress != null) {
                removeCallbacks(mPendingCheckForLongPress);
                mPendingCheckForLongPress = null;
            }
            reset();
        }
        enableRecord = record;
    }

    public int getCircleWidth() {
        return circleWidth;
    }

    public long getCurrentDuration() {
        // Gives 0 while downtime is still 0, before any press or recording start.
        return downtime != 0 ? System.currentTimeMillis() - downtime : 0;
    }

    /**
     * Replaces TextView's max-width accessors without calling them; here the value is only the
     * pressed ring's peak stroke, read when the animators are first built.
     */
    @Override
    public int getMaxWidth() {
        return maxWidth;
    }

    public int getRadius() {
        return radius;
    }

    public void initStartRecordTime() {
        downtime = System.currentTimeMillis();
    }

    public boolean isActionDown() {
        return mIsActionDown;
    }

    public boolean isEnableRecord() {
        return enableRecord;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Draws one of three shapes. While pressed it draws a ring whose stroke is circleWidth. While
     * recording it draws a filled rounded square with a faint ring, and when idle it draws the
     * faint ring around a filled disc.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx;
        int cy;
        // A zero width only requests another layout; this pass still draws with zero sizes.
        if (getWidth() <= 0) {
            requestLayout();
        }
        cx = getWidth() / 2;
        cy = getHeight() / 2;
        radius = (int) (getWidth() / 2 * 0.8);
        if (!down) {
            if (isRecording()) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(ResourceUtils.getColor3(R.color.play_rv_select_on));
                int drawingSize = (int) getContext().getResources().getDimension(R.dimen.short_video_single_recording_square);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawRoundRect(cx - drawingSize / 2, cy - drawingSize / 2, cx + drawingSize / 2, cy + drawingSize / 2, DensityUtils.dpToPx(getContext(), 4.0F), DensityUtils.dpToPx(getContext(), 4.0F), paint);
                } else {
                    canvas.drawRoundRect(new RectF(cx - drawingSize / 2, cy - drawingSize / 2, cx + drawingSize / 2, cy + drawingSize / 2), DensityUtils.dpToPx(getContext(), 4.0F), DensityUtils.dpToPx(getContext(), 4.0F), paint);
                }
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(ResourceUtils.getColor3(R.color.play_rv_select_on));
                paint.setAlpha(75);
                int ringSize = (int) getContext().getResources().getDimension(R.dimen.short_video_single_ring_stroke);
                paint.setStrokeWidth(ringSize);
                paint.setStyle(Paint.Style.STROKE);
                // The ring radius is half the width less half the stroke and 8px: with width 200
                // and a 10px stroke it is 87, so the outer edge sits 8px inside the view.
                canvas.drawCircle(cx, cy, cx - ringSize / 2 - 8, paint);
            } else {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(ResourceUtils.getColor3(R.color.play_rv_select_on));
                paint.setAlpha(75);
                int ringSize = (int) getContext().getResources().getDimension(R.dimen.short_video_single_ring_stroke);
                paint.setStrokeWidth(ringSize);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy, cx - ringSize / 2 - 8, paint);
                paint.setAlpha(255);
                paint.setStyle(Paint.Style.FILL);
                // The disc leaves a 6px gap inside the ring: with width 200 and a 10px stroke the
                // ring's inner edge is at 82 and the disc radius is 76.
                canvas.drawCircle(cx, cy, cx - ringSize / 2 - 8 - 6 - ringSize / 2, paint);
            }
        } else {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(ResourceUtils.getColor3(R.color.play_rv_select_on));
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is centred on the radius, so subtracting half of circleWidth holds the
            // outer edge at 1.2 times radius. With radius 80 and circleWidth 60 it draws at 66,
            // outer edge 96.
            int outerRadius = (int) (radius * 1.2) - getCircleWidth() / 2;
            paint.setStrokeWidth(circleWidth);
            canvas.drawCircle(cx, cy, outerRadius, paint);
        }
    }

    /**
     * Non-null from an accepted press until the long press fires or the press ends; while set, new
     * presses are refused.
     */
    private Runnable mPendingCheckForLongPress;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (mPendingCheckForLongPress != null) {
                    return false;
                }
                if (!enableRecord || !canRecord) {
                    if (!enableRecord) {
                        if (listener != null) {
                            listener.onDisabledClick();
                        }
                    } else if (!canRecord) {
                        if (listener != null) {
                            listener.onRecordDisabled();
                        }
                    }
                    return true;
                }
                //300ms 限制
                if (!ClickThrottle.getInstance().tryAcquire(500) ||
                        !ClickThrottle.getInstance().isElapsedSince(downtime, 300)) {
                    return false;
                }

                //录制时候touch，不响应移动事件
                mTouchWhenRecording = false;
                // A press while recording skips the drag setup, animation and long-press check, so
                // its release just toggles recording off.
                if (recording) {
                    mTouchWhenRecording = true;
                    break;
                }
                mIsActionDown = true;
                originLeft = getLeft();
                originTop = getTop();
                originRight = getRight();
                originBottom = getBottom();
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                down = true;
                // circleWidth first runs from radius to maxWidth in 200ms, then swings between
                // maxWidth and miniWidth, reversing on each of up to 1000 repeats.
                if (beginAnimator == null) {
                    beginAnimator = ObjectAnimator.ofInt(this, propertyName, radius, maxWidth);
                    beginAnimator.setDuration(200);
                }
                if (objectAnimator == null) {
                    objectAnimator = ObjectAnimator.ofInt(this, propertyName, maxWidth, miniWidth);
                    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    objectAnimator.setRepeatCount(1000);
                    objectAnimator.setDuration(animationDuration);
                }
                // The old set is cancelled and a new one built, because the same two animators are
                // replayed on every press.
                lastAnimatorSet.cancel();
                lastAnimatorSet = new AnimatorSet();
                lastAnimatorSet.play(beginAnimator).before(objectAnimator);
                lastAnimatorSet.start();
                // With no listener, no long-press check is scheduled and release does not toggle
                // recording, so the button only animates and drags.
                if (listener != null) {
                    mPendingCheckForLongPress = new LongPressChecker();
                    postDelayed(mPendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
                }
                downtime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (enableRecord && canRecord) {
                    if (mTouchWhenRecording) {
                        return true;
                    }
                    // Drags by the raw screen delta since the last event; a finger going from x
                    // 300 to 310 shifts all four bounds 10px right.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    CLog.d(TAG, "action move dx:" + dx + "dy:" + dy);
                    layout(getLeft() + dx, getTop() + dy, getRight() + dx, getBottom() + dy);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                }
            // A MOVE while disabled falls through to here and, failing the same check, does
            // nothing.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (enableRecord && canRecord) {
                    mIsActionDown = false;
                    if (listener != null) {
                        // A pending check means the press ended before the long-press timeout, so
                        // the check is cancelled and the tap toggles recording. Otherwise the long
                        // press already started recording and this toggle stops it.
                        if (mPendingCheckForLongPress != null) {
                            removeCallbacks(mPendingCheckForLongPress);
                            mPendingCheckForLongPress = null;
                            switchRecording(0);
                        } else {
                            switchRecording(0);
                        }
                    }
                    reset();
                    break;
                }
        }
        return true;
    }

    /**
     * Runs after the system long-press timeout; clearing the pending field sends the later release
     * down the stop path.
     */
    private class LongPressChecker implements Runnable {
        @Override
        public void run() {
            removeCallbacks(mPendingCheckForLongPress);
            mPendingCheckForLongPress = null;
            switchRecording(1);
        }
    }

    public void onNextButtonDown() {
    }


    private int originLeft;
    private int originTop;
    private int originRight;
    private int originBottom;

    /**
     * Stops the animation, moves the button back to the bounds saved on the last accepted press
     * and redraws it unpressed.
     */
    public void reset() {
        lastAnimatorSet.cancel();
        layout(originLeft, originTop, originRight, originBottom);
        down = false;
        invalidate();
    }

    public void setCanRecord(boolean canRecord) {
        this.canRecord = canRecord;
    }

    @Keep
    public void setCircleWidth(int circleWidth) {
        this.circleWidth = circleWidth;
        invalidate();
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * onRecordStopped receives the ms since downtime; onDisabledClick and onRecordDisabled come
     * from presses made while enableRecord or canRecord is false.
     */
    public interface RecordListener {
        void onDisabledClick();

        void onRecordDisabled();

        void onRecordStopped(long time);

        void onRecordStarted();

        void onLongPressRecordStarted();
    }

}
