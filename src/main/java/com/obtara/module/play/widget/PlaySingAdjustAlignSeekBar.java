/*
 * Draws a centred bar whose thumb maps to an offset from -1000 to 1000 in steps of 10, with a
 * configurable prefix and an adjustment in milliseconds printed below it. Touch moves and clamps
 * thumbX and reports offsets to an OnAlignChangeListener, while stepThumb nudges the thumb by one
 * step and redraws but makes no callback. onDraw centres the thumb on its first pass and applies
 * the setPosition value while the thumb has not moved. resetPosition re-arms only that first-pass
 * check, so the thumb returns to the last given position, or to the centre if none was given.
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

import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.module.play.R;

/**
 * 注 : 用户人声滑动条
 */

public class PlaySingAdjustAlignSeekBar extends View {

    private int lineSelectedColor = getResources().getColor(R.color.public_white);
    private int centerDotColor = getResources().getColor(R.color.public_white);
    private final int lineNormalColor = getResources().getColor(R.color.public_white_alpha_5);
    private int thumbColor = getResources().getColor(R.color.public_white);
    private int centerRingColor = getResources().getColor(R.color.public_white);
    /**
     * Takes thumbColor's value at construction, so by default the disabled thumb's inner circle
     * matches the enabled one.
     */
    private final int disabledThumbColor = thumbColor;
    private final int tipsTextColor = getResources().getColor(R.color.public_white_alpha_40);
    /**
     * 10sp converted to pixels through the resources.
     */
    private final float tipsTextSize = UiUtils.spToPx(getResources(), 10f);

    private int lineHeight;
    private int strokeWidth;
    private int tipsOffset;
    private int centerRadius;
    private float thumbRadius;
    private float thumbX;
    /**
     * -1 until the first draw stores the centre x here; onDraw compares thumbX with it to decide
     * whether to apply position.
     */
    private float previousThumbX = -1;
    /**
     * -5001 means no position was given; it lies outside the -1000..1000 range.
     */
    private int position = -5001;

    private Paint paint = new Paint();
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private OnAlignChangeListener listener;
    private boolean allowDrawTips = true;
    /**
     * Prefix of the tips text, replaceable through setTipsText.
     */
    private String tipsText = "人声";

    private Drawable rightTrackDrawable;
    private Drawable leftTrackDrawable;

    public PlaySingAdjustAlignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineHeight = DensityUtils.dpToPx(context, 2);
        strokeWidth = DensityUtils.dpToPx(context, 2);
        tipsOffset = DensityUtils.dpToPx(context, 10);
        centerRadius = DensityUtils.dpToPx(context, 4);
        thumbRadius = DensityUtils.dpToPx(context, 6);
        textPaint.setTextSize(tipsTextSize);
        textPaint.setColor(tipsTextColor);
        paint.setAntiAlias(true);
        rightTrackDrawable = getResources().getDrawable(R.color.public_white);
        leftTrackDrawable = getResources().getDrawable(R.color.public_white);
    }

    public interface OnAlignChangeListener {
        void onPositionChanged(int position);

        void onPositionReleased(int position);
    }


    /**
     * position is kept: the next draw recentres thumbX, finds it equal to the stored centre and
     * moves it to the last setPosition value, if there is one.
     */
    public void resetPosition() {
        previousThumbX = -1;
        postInvalidate();
    }

    /**
     * Rounds to one of 200 steps across the usable width, scales by 10 and shifts so the centre
     * reads 0. With thumbRadius 6 and width 212, thumbX 56 gives round(50 * 200 / 200) * 10 - 1000
     * = -500.
     */
    public int getCurrentPosition() {
        return Math.round((thumbX - thumbRadius) * 200 / (getWidth() - thumbRadius * 2)) * 10 - 1000;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (previousThumbX == -1) {
            previousThumbX = thumbX = getWidth() / 2f;
        }
        // pos / 10 is integer division and truncates to a multiple of 10: position -500 gives 500
        // / 10 = 50 and then 50 * 200 / 200 + 6 = 56 with thumbRadius 6 and width 212, which
        // matches getCurrentPosition.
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
        // The track is filled between the thumb and the centre dot on whichever side the thumb
        // sits, and not at all while the thumb's centre is within centerRadius of the middle.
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
        // The centre dot and the thumb are each an outer circle with an inner one lineHeight
        // smaller drawn on top, which leaves a ring.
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
        // The text inverts the sign: a negative offset is shown with '+' and its absolute value, a
        // positive one with '-', and at offset 0 the text stays empty. Whatever the result, it
        // becomes the content description on every draw.
        if (allowDrawTips) {
            int currentPosition = getCurrentPosition();
            String text = "";
            if (currentPosition < 0) {
                text = tipsText + "已调整 +" + Math.abs(currentPosition) + "毫秒";
            } else if (currentPosition > 0) {
                text = tipsText + "已调整 -" + currentPosition + "毫秒";
            }
            setContentDescription(text);
            // Centred horizontally; the baseline sits below the middle by the average character
            // width, the thumb radius and tipsOffset.
            float textWidth = Layout.getDesiredWidth(text, textPaint);
            canvas.drawText(text, getWidth() / 2 - textWidth / 2, getHeight() / 2 + textWidth / text.length() + thumbRadius + tipsOffset, textPaint);
        }
    }

    /**
     * <p>设置当前位置</p>
     *
     * @param forward true为向前，否则为向后
     */
    public void stepThumb(boolean forward) {
        // One step is 1/200 of the usable width, which is 10 on the offset scale, for example 1
        // pixel when thumbRadius is 6 and width is 212.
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
        // Redraws only; unlike a drag, this tells no listener about the new offset.
        invalidate();
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Removes the package name, class name and text that the superclass put into the node.
        info.setPackageName(null);
        info.setClassName(null);
        info.setText(null);
    }

    @Override
    public void sendAccessibilityEvent(int eventType) {
        super.sendAccessibilityEvent(eventType);
        // Hover enter or exit refreshes the content description with the current offset; when tips
        // are on, onDraw replaces it with the tips text at the next draw.
        if (eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
                || eventType == AccessibilityEvent.TYPE_VIEW_HOVER_EXIT) {
            setContentDescription(getResources().getString(R.string.audio_move_progressor, "" + getCurrentPosition()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, every event is consumed without moving the thumb.
        if (!isEnabled()) {
            return true;
        }
        switch (event.getAction()) {
            // Down and move jump the thumb to the finger, clamp it within [thumbRadius, width -
            // thumbRadius], report a change and redraw.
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
            // Up reports the final offset as a release without redrawing; the thumb stays drawn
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
     * <p>是否允许绘制底下文字</p>
     *
     * @param allowDrawTips true允许，否则不允许
     */
    public void setAllowDrawTips(boolean allowDrawTips) {
        // Turning tips off also stops the content description updates in onDraw, from the next
        // draw on.
        this.allowDrawTips = allowDrawTips;
    }

    /**
     * <p>设置拖动监听器</p>
     *
     * @param listener
     */
    public void setOnMidSeekBarChangeListener(OnAlignChangeListener listener) {
        this.listener = listener;
    }

    /**
     * <p>设置起始位置</p>
     *
     * @param position 起始位置
     */
    public void setPosition(int position) {
        // Stored without a redraw; onDraw uses it only while the thumb has not moved since the
        // first draw, and it survives resetPosition.
        this.position = position;
    }

    /**
     * <p>设置底部提示语</p>
     *
     * @param tipsText
     */
    public void setTipsText(String tipsText) {
        // Read at every draw while tips are on; nothing is redrawn here.
        this.tipsText = tipsText;
    }
}
