/*
 * Two-state slider switch drawn from a background bitmap, a thumb bitmap and two text labels.
 * Checked puts the thumb at the left (offset 0) and unchecked puts it at the right (offset
 * getWidth() - thumbWidth). onTouchEvent moves through up, down and move states: a tap toggles
 * with a 100 ms animation, and a drag moves the thumb until release, when settleThumb snaps it to
 * an end and flips the state once the drag covers half the travel. dragOffset is the shared value
 * written by touch, animations and setSelected and read by onDraw. The listener can veto touches
 * and is told of flips made by touch.
 */
package com.obtara.module.play.mvp.playsing.record.recording.view.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class ModelSwitchButton extends View {
    /**
     * 开关背景
     */
    private Bitmap background;
    /**
     * 滑块
     */
    private Bitmap thumb;
    /**
     * 滑块宽度
     */
    private int thumbWidth;
    /**
     * 当前状态：on,off
     */
    private boolean checked;
    /**
     * 触摸滑动阈值
     */
    private int touchSlop;
    /**
     * 状态切换监听器
     */
    private CheckChangeListener listener;
    /**
     * 左侧文案
     */
    private String leftText;
    /**
     * 右侧文案
     */
    private String rightText;
    /**
     * 偏移量
     */
    private int dragOffset;
    /**
     * 实际偏移量
     */
    private int thumbX;
    /**
     * 左侧文案画笔
     */
    private TextPaint leftPaint;
    /**
     * 左侧文案X轴
     */
    private float leftTextX;
    /**
     * 右侧文案画笔
     */
    private TextPaint rightPaint;
    /**
     * 右侧文案X轴
     */
    private float rightTextX;
    /**
     * Inset in pixels, added to the thumb's x and used as its y when drawing.
     */
    private int thumbPadding;
    /**
     * 文案Y轴
     */
    private float textY;
    /**
     * 点击状态
     */
    private int leftState;
    /**
     * 上一点击的点
     */
    private int lastTouchX;

    public ModelSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * onCheckChanged fires after touch-driven flips; the two can-switch checks run at the start of
     * every touch event and can block it.
     */
    public interface CheckChangeListener {
        /**
         * 当前状态变化时触发
         *
         * @param currentTag 当前状态 ，true 则是从关闭到开启
         */
        void onCheckChanged(boolean currentTag);

        /**
         * 是否允许向美颜切换
         */
        boolean canSwitchToFilter();

        boolean canSwitchToFace();
    }


    /**
     * 锁定结果状态
     */
    private void settleThumb() {
        // Runs on release after a drag. The travel is getWidth() - thumbWidth and the threshold is
        // half of it, compared with |dragOffset| so either direction counts. Example: width 200
        // and thumb 80 give travel 120 and threshold 60; when checked, a drag of 70 animates
        // 70→120 and flips to unchecked, while a drag of 40 animates 40→0.
        if (checked) {
            // 如果之前是选中的
            if (Math.abs(dragOffset) >= (getWidth() - thumbWidth) / 2) {
                if (Math.abs(dragOffset) <= getWidth() - thumbWidth) {
                    animateOffset(dragOffset, getWidth() - thumbWidth);
                } else {
                    // Dragged past the end: jump there with no animation.
                    dragOffset = (getWidth() - thumbWidth);
                    invalidate();
                }
                checked = false;
                notifyCheckChanged(false);
            } else if (Math.abs(dragOffset) < (getWidth() - thumbWidth) / 2) {
                animateOffset(dragOffset, 0);
            }
        } else {
            if (Math.abs(dragOffset) >= (getWidth() - thumbWidth) / 2) {
                if (Math.abs(dragOffset) <= getWidth() - thumbWidth) {
                    // While unchecked, dragOffset counts from the right end because ACTION_DOWN
                    // reset it to 0, so travel + dragOffset turns it into a left-based position.
                    // onTouchEvent sets STATE_UP right after this returns, so the animation frames
                    // are drawn without mirroring. Example: a drag of -70 with travel 120 animates
                    // 50→0.
                    animateOffset(getWidth() - thumbWidth + dragOffset, 0);
                } else {
                    dragOffset = 0;
                    invalidate();
                }
                checked = true;
                notifyCheckChanged(true);
            } else if (Math.abs(dragOffset) < (getWidth() - thumbWidth) / 2) {
                // Too short: return to the right end, e.g. a drag of -40 with travel 120 animates
                // 80→120.
                animateOffset(getWidth() - thumbWidth + dragOffset, getWidth() - thumbWidth);
            }
        }
        setContentDescription(checked ? "视频滤镜" : "视频瘦脸");
    }

    private boolean allowFilterSwitch() {
        // With no listener, touches are always allowed.
        return listener == null ? true : listener.canSwitchToFilter();
    }

    private boolean allowFaceSwitch() {
        return listener == null ? true : listener.canSwitchToFace();
    }


    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制开关背景
        canvas.drawBitmap(background, 0, 0, null);

        // 绘制文案
        if (checked) {
            // 左侧文案
            canvas.drawText(leftText, leftTextX, textY, rightPaint);
            // 右侧文案
            canvas.drawText(rightText, rightTextX, textY, leftPaint);
        } else {
            // 左侧文案
            canvas.drawText(leftText, leftTextX, textY, leftPaint);
            // 右侧文案
            canvas.drawText(rightText, rightTextX, textY, rightPaint);

        }

        // 绘制滑块
        thumbX = Math.abs(dragOffset) + thumbPadding;
        if (thumbX < 0) {
            thumbX = 0 + thumbPadding;
        }
        //计算滑块所在位置
        if (thumbX > getWidth() - thumbWidth) {
            // Clamp so the thumb stays inside the right edge, less the inset.
            thumbX = getWidth() - thumbWidth - thumbPadding;
        }

        // During a drag that started unchecked, dragOffset is the distance from the right end, so
        // the position is mirrored to getWidth() - thumbWidth - |dragOffset|. Example: width 200,
        // thumb 80, drag -30 puts the thumb at x 90.
        if (leftState == 2 && !checked) {
            thumbX = getWidth() - thumbWidth - thumbX + thumbPadding;
        }
        canvas.drawBitmap(thumb, thumbX, thumbPadding, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size always equals the background bitmap, whatever the parent's measure specs ask
        // for.
        setMeasuredDimension(background.getWidth(), background.getHeight());
    }

    /**
     * 用于处理触屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A vetoed touch still returns true, so it is consumed, but the thumb and state do not
        // change.
        if (!allowFilterSwitch()) {
            return true;
        }
        if (!allowFaceSwitch()) {
            return true;
        }
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时重置偏移量和起点坐标
                leftState = STATE_DOWN;
                // The offset restarts at 0 on every press in either state; onDraw and settleThumb
                // read it relative to the current end.
                dragOffset = 0;
                // 开始滑动
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                switch (leftState) {
                    case STATE_DOWN:
                        // 如果第一次滑动开始
                        if (Math.abs(x - lastTouchX) > touchSlop) {
                            leftState = STATE_MOVE;
                        }
                        break;
                    // Adds signed deltas since the last event, so a leftward drag gives a negative
                    // offset.
                    case STATE_MOVE:
                        // 移动距离
                        dragOffset += x - lastTouchX;
                        // 重置点击点
                        lastTouchX = x;
                        invalidate();
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 结束滑动
                switch (leftState) {
                    // 正常点击
                    case STATE_DOWN:
                        // A press that never passed the slop counts as a tap.
                        toggleWithAnimation();
                        break;
                    case STATE_MOVE:
                        settleThumb();
                        break;
                }
                // Reset after settling so onDraw stops mirroring; the start values of the
                // animations begun above already assume this.
                leftState = STATE_UP;
                break;
        }
        // Returning true for every action keeps the later MOVE and UP events coming to this view.
        return true;
    }

    /**
     * 设置开关开关状态变化监听
     */
    public void setOnCheckChangeListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是否选中
     *
     * @param isSelected true 代表 选中，false 代表未选中
     */
    @Override
    public void setSelected(boolean isSelected) {
        // Moves the thumb straight to the end for the given state, with no animation and no
        // listener call. The unchecked offset uses the background width, which onMeasure also uses
        // as the view width.
        if (isSelected) {
            checked = true;
            dragOffset = 0;
            postInvalidate();
        } else {
            checked = false;
            dragOffset = background.getWidth() - thumbWidth;
            postInvalidate();
        }
        setContentDescription(isSelected ? "视频滤镜" : "视频瘦脸");
    }

    private void animateOffset(int start, int end) {
        // Each call starts a new 100 ms accelerating animator that writes dragOffset on every
        // frame; postInvalidate schedules each redraw.
        ValueAnimator mOffsetAnimator = ValueAnimator.ofInt(start, end);
        mOffsetAnimator.setDuration(100);
        mOffsetAnimator.setInterpolator(new AccelerateInterpolator());
        mOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                dragOffset = ((int) animation.getAnimatedValue());
                postInvalidate();
            }
        });
        mOffsetAnimator.start();
    }

    private void toggleWithAnimation() {
        // Tap toggle: checked goes 0→travel (thumb to the right), unchecked goes travel→0. The
        // state and the listener change at once, before the animation ends.
        if (checked) {
            checked = false;
            animateOffset(0, getWidth() - thumbWidth);
            notifyCheckChanged(false);
        } else {
            checked = true;
            animateOffset(getWidth() - thumbWidth, 0);
            notifyCheckChanged(true);
        }
        setContentDescription(checked ? "视频滤镜" : "视频瘦脸");
    }

    /**
     * 触发监听器
     */
    private void notifyCheckChanged(boolean currentTag) {
        // The content description is set here only when a listener exists; callers set it again
        // afterwards either way.
        if (listener != null) {
            setContentDescription(currentTag ? "视频滤镜" : "视频瘦脸");
            listener.onCheckChanged(currentTag);
        }
    }
    // 送开状态
    private static final int STATE_UP = 0;
    // 按下状态
    private static final int STATE_DOWN = 1;
    // 移动状态
    private static final int STATE_MOVE = 2;
}
