/*
 * Draws a centred horizontal bar whose draggable thumb maps to an offset from -1000 to 1000 in
 * steps of 10. Below the bar it shows that offset as a millisecond message saying whether the
 * voice is ahead of or behind the accompaniment. Touch and stepThumb move thumbX, clamp it, redraw
 * and report the offset to an OnVoiceChangeListener. onDraw turns a value from setPosition back
 * into an x position as long as the thumb has not moved since the first draw. resetPosition clears
 * both the first-draw marker and the stored value, so the thumb goes back to the centre at offset
 * 0.
 */
package com.obtara.module.play.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;

/**
 * 两边是滑条, 中间是唱绘调音对齐的功能
 */

public class AdjustVoiceMidSeekBar extends View {

    /**
     * Colours and text size are read from resources at construction; setTextColor and setTextSize
     * also update textPaint, while the other setters change only the field that onDraw reads.
     */
    private int lineSelectedColor = getResources().getColor(R.color.public_white);
    private int centerDotColor = getResources().getColor(R.color.public_white);
    private int lineNormalColor = getResources().getColor(R.color.public_white_alpha_5);
    private int thumbColor = getResources().getColor(R.color.public_white);
    private int centerRingColor = getResources().getColor(R.color.public_white);
    private final int disabledThumbColor = getResources().getColor(R.color.play_mid_seek_bar_circle_unenable);
    private int textColor = getResources().getColor(R.color.public_white_alpha_50);
    /**
     * 11sp converted to pixels.
     */
    private float textSize = ArmsUtils.sp2px(getContext(), 11);

    private int lineHeight;
    private int strokeWidth;
    /**
     * Gap in pixels added between the thumb and the tips text baseline.
     */
    private int tipsOffset;
    private int centerRadius;
    private float thumbRadius;
    private float thumbX;
    /**
     * -1 until the first draw, which stores the centre x here; onDraw compares thumbX with it to
     * see whether the thumb has moved.
     */
    private float previousThumbX = -1;
    /**
     * -5001 means no position was given; it lies outside the -1000..1000 range that
     * getCurrentPosition produces.
     */
    private int position = -5001;

    private Paint paint = new Paint();
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private OnVoiceChangeListener listener;
    private boolean allowDrawTips = true;

    private Drawable rightTrackDrawable;
    private Drawable leftTrackDrawable;

    public AdjustVoiceMidSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineHeight = DensityUtils.dpToPx(context, 2);
        strokeWidth = DensityUtils.dpToPx(context, 2);
        tipsOffset = DensityUtils.dpToPx(context, 10);
        centerRadius = DensityUtils.dpToPx(context, 4);
        thumbRadius = DensityUtils.dpToPx(context, 6);
        DensityUtils.dpToPx(context, 1);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        paint.setAntiAlias(true);
        rightTrackDrawable = getResources().getDrawable(R.color.public_white);
        leftTrackDrawable = getResources().getDrawable(R.color.public_white);
    }

    public interface OnVoiceChangeListener {
        void onPositionChanged(int position);

        void onPositionReleased(int position);
    }


    /**
     * Restores both markers, so the next draw recentres the thumb and drops any earlier
     * setPosition; postInvalidate lets this be called off the UI thread.
     */
    public void resetPosition() {
        previousThumbX = -1;
        position = -5001;
        postInvalidate();
    }

    /**
     * Splits the usable width into 200 steps, rounds to the nearest step, scales by 10 and shifts
     * so the centre reads 0. With thumbRadius 6 and width 212, thumbX 106 gives round(100 * 200 /
     * 200) * 10 - 1000 = 0, thumbX 6 gives -1000 and thumbX 206 gives 1000.
     */
    public int getCurrentPosition() {
        return Math.round((thumbX - thumbRadius) * 200 / (getWidth() - thumbRadius * 2)) * 10 - 1000;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (previousThumbX == -1) {
            previousThumbX = thumbX = getWidth() / 2f;
        }
        // Inverse of getCurrentPosition, applied only while the thumb still sits where the first
        // draw put it. pos / 10 is integer division, so the offset is truncated to a multiple of
        // 10: position 250 gives 1250 / 10 = 125 and then 125 * 200 / 200 + 6 = 131 with
        // thumbRadius 6 and width 212, while position -35 gives 965 / 10 = 96.
        if (previousThumbX == thumbX) {
            if (position != -5001) {
                int pos = 1000 + position;
                thumbX = Math.round(pos / 10 * (getWidth() - thumbRadius * 2) / 200 + thumbRadius);
            }
        }
        int lineTop = (int) (getHeight() / 2 - lineHeight / 2f);
        int lineBottom = (int) (getHeight() / 2 + lineHeight / 2f);
        paint.setColor(lineNormalColor);
        paint.setStrokeWidth(lineHeight);
        //char line
        canvas.drawRect(0, lineTop, getWidth(), lineBottom, paint);
        paint.setColor(lineSelectedColor);
        paint.setStrokeWidth(strokeWidth);
        // The fill covers the span between the thumb and the centre dot on whichever side the
        // thumb sits; nothing is filled while the thumb's centre is within centerRadius of the
        // middle.
        if (thumbX < (getWidth() / 2 - centerRadius)) {
            leftTrackDrawable.setBounds((int) (thumbX + thumbRadius), lineTop, getWidth() / 2 - centerRadius, lineBottom);
            leftTrackDrawable.draw(canvas);
        }
        if (thumbX > (getWidth() / 2 + centerRadius)) {
            rightTrackDrawable.setBounds(getWidth() / 2 + centerRadius, lineTop, (int) (thumbX - thumbRadius), lineBottom);
            rightTrackDrawable.draw(canvas);
        }
        if (isEnabled()) {
            paint.setColor(centerDotColor);
        } else {
            paint.setColor(lineNormalColor);
        }
        // The centre dot and the thumb are each an outer circle plus an inner one lineHeight
        // smaller, which leaves a ring; when disabled, muted colours are swapped in.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, centerRadius, paint);

        paint.setColor(centerRingColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, centerRadius - lineHeight, paint);

        if (isEnabled())
            paint.setColor(lineSelectedColor);
        else
            paint.setColor(lineNormalColor);

        canvas.drawCircle(thumbX, getHeight() / 2, thumbRadius, paint);

        if (isEnabled())
            paint.setColor(thumbColor);
        else {
            paint.setColor(disabledThumbColor);
        }
        canvas.drawCircle(thumbX, getHeight() / 2, thumbRadius - lineHeight, paint);
        // A negative offset reads as the voice being ahead and a positive one as delayed, by the
        // absolute value in milliseconds, and zero shows a prompt to drag the thumb. The same text
        // becomes the content description on every draw.
        if (allowDrawTips) {
            int currentPosition = getCurrentPosition();
            String text = "";
            if (currentPosition < 0) {
                text = "人声已提前" + Math.abs(currentPosition) + "毫秒";
            } else if (currentPosition > 0) {
                text = "人声已延迟" + currentPosition + "毫秒";
            } else {
                text = "人声伴奏对不齐？拖动按钮试试";
            }
            setContentDescription(text);
            // The text is centred horizontally, and its baseline sits below the middle by the
            // average character width (textWidth / length), the thumb radius and tipsOffset.
            float textWidth = Layout.getDesiredWidth(text, textPaint);
            canvas.drawText(text, getWidth() / 2 - textWidth / 2, getHeight() / 2 + textWidth / text.length() + thumbRadius + tipsOffset, textPaint);
        }
    }

    /**
     * Moves the thumb by one of the 200 steps, which changes getCurrentPosition by 10 unless
     * clamping stops it, then redraws and reports the result as a release. With thumbRadius 6 and
     * width 212, each step is 200 / 200 = 1 pixel.
     */
    public void stepThumb(boolean forward) {
        if (forward) {
            thumbX += (getWidth() - thumbRadius * 2) / 200;
        } else {
            thumbX -= (getWidth() - thumbRadius * 2) / 200;
        }
        if (thumbX < thumbRadius) {
            thumbX = thumbRadius;
        }
        if (thumbX > (getWidth() - thumbRadius)) {
            thumbX = getWidth() - thumbRadius;
        }
        invalidate();
        if (listener != null) {
            listener.onPositionReleased(getCurrentPosition());
        }
    }

    /**
     * Removes the package name, class name and text that the superclass put into the node.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setPackageName(null);
        info.setClassName(null);
        info.setText(null);
    }

    /**
     * Hover enter or exit refreshes the content description with the current offset in a string
     * resource; when tips are on, onDraw overwrites it with the tips text at the next draw.
     */
    @Override
    public void sendAccessibilityEvent(int eventType) {
        super.sendAccessibilityEvent(eventType);
        if (eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
                || eventType == AccessibilityEvent.TYPE_VIEW_HOVER_EXIT) {
            setContentDescription(getResources().getString(R.string.play_audio_move_progressor, "" + getCurrentPosition()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, every event is consumed without moving the thumb.
        if (!isEnabled()) {
            return true;
        }
        switch (event.getAction()) {
            // Down and move both jump the thumb to the finger, clamp it so the whole thumb stays
            // inside, report a change and redraw.
            case MotionEvent.ACTION_DOWN:
                thumbX = event.getX();
                if (thumbX < thumbRadius) {
                    thumbX = thumbRadius;
                }
                if (thumbX > (getWidth() - thumbRadius)) {
                    thumbX = getWidth() - thumbRadius;
                }
                if (listener != null) {
                    listener.onPositionChanged(getCurrentPosition());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                thumbX = event.getX();
                if (thumbX < thumbRadius) {
                    thumbX = thumbRadius;
                }
                if (thumbX > (getWidth() - thumbRadius)) {
                    thumbX = getWidth() - thumbRadius;
                }
                if (listener != null) {
                    listener.onPositionChanged(getCurrentPosition());
                }
                invalidate();
                break;
            // Up reports the final offset as a release without redrawing, so the thumb is drawn
            // where the last move left it until the next invalidate.
            case MotionEvent.ACTION_UP:
                thumbX = event.getX();
                if (thumbX < thumbRadius) {
                    thumbX = thumbRadius;
                }
                if (thumbX > (getWidth() - thumbRadius)) {
                    thumbX = getWidth() - thumbRadius;
                }
                if (listener != null) {
                    listener.onPositionReleased(getCurrentPosition());
                }
                break;
            // Any other action only moves and clamps thumbX.
            default:
                thumbX = event.getX();
                if (thumbX < thumbRadius) {
                    thumbX = thumbRadius;
                }
                if (thumbX > (getWidth() - thumbRadius)) {
                    thumbX = getWidth() - thumbRadius;
                }
                break;
        }
        return true;
    }


    /**
     * Turning tips off stops both the text and the content description updates in onDraw, from the
     * next draw on.
     */
    public void setAllowDrawTips(boolean allowDrawTips) {
        this.allowDrawTips = allowDrawTips;
    }

    /**
     * The dp value is converted to pixels for the track thickness and stroke width; it also
     * narrows the inner circles, which are lineHeight smaller than the outer ones.
     */
    public void setLineHeight(int lineHeight) {
        this.lineHeight = DensityUtils.dpToPx(getContext(), lineHeight);
        this.strokeWidth = DensityUtils.dpToPx(getContext(), lineHeight);
    }

    public void setLineNormalColor(int lineNormalColor) {
        this.lineNormalColor = lineNormalColor;
    }

    public void setLineSelectedColor(int lineSelectedColor) {
        this.lineSelectedColor = lineSelectedColor;
    }

    public void setOnMidSeekBarChangeListener(OnVoiceChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Offset on the -1000..1000 scale; it places the thumb only if the thumb has not moved since
     * the first draw, a state that resetPosition restores.
     */
    public void setPosition(int position) {
        this.position = position;
        postInvalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    /**
     * Size in sp, converted to pixels for textPaint.
     */
    public void setTextSize(int textSizeSp) {
        this.textSize = ArmsUtils.sp2px(getContext(), textSizeSp);
        textPaint.setTextSize(textSize);
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
    }
}
