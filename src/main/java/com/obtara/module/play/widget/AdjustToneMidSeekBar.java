/*
 * Draws a horizontal bar with a fixed dot at its centre and a round thumb the user drags, and maps
 * the thumb's x pixel to a whole position from 0 to 10. onTouchEvent moves and clamps thumbX and
 * reports the position to an OnToneChangeListener. onDraw centres the thumb on the first draw and,
 * until the thumb moves from there, places it at the value given by setPosition. Between the thumb
 * and the centre dot it fills the track on whichever side the thumb sits, and getCurrentPosition,
 * getProgress and the hover accessibility text all read the same thumbX.
 */
package com.obtara.module.play.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.sdk.utils.DisplayUtils;
import com.obtara.module.play.R;

/**
 * 音调滑动条（两边）
 */

public class AdjustToneMidSeekBar extends View {

    /**
     * Colours are read from resources when the instance is created; the setters below replace some
     * of them but do not redraw, so a change shows only at the next invalidate.
     */
    private int lineSelectedColor = getResources().getColor(R.color.public_white);
    private int centerDotColor = getResources().getColor(R.color.public_white);
    private int lineNormalColor = getResources().getColor(R.color.public_white_alpha_5);
    private int thumbColor = getResources().getColor(R.color.public_white);
    private int centerRingColor = getResources().getColor(R.color.public_white);
    /**
     * Fill of the thumb's inner circle while the view is disabled.
     */
    private final int disabledThumbColor = getResources().getColor(R.color.mid_seek_bar_circle_unenable);

    private int lineHeight;
    private int strokeWidth;
    private int centerRadius;
    private float thumbRadius;
    private float thumbX;
    /**
     * -1 means onDraw has not run yet; the first draw stores the centre x here, and later draws
     * compare thumbX with it to tell whether the thumb has moved since.
     */
    private float previousThumbX = -1;

    /**
     * -1 means setPosition was not called; any other value is placed on the 0..10 scale by onDraw.
     */
    private int position = -1;

    private Paint paint = new Paint();
    private OnToneChangeListener listener;

    private Drawable rightTrackDrawable;
    private Drawable leftTrackDrawable;

    public AdjustToneMidSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineHeight = DisplayUtils.dip2px(context, 2);
        strokeWidth = DisplayUtils.dip2px(context, 2);
        centerRadius = DisplayUtils.dip2px(context, 4);
        // The thumb's centre is clamped to stay this many pixels inside each edge, so the usable
        // width is getWidth() minus twice this value.
        thumbRadius = ArmsUtils.dip2px(context, 6);
        paint.setAntiAlias(true);
        // Both track fills are drawables built from the same colour resource; onDraw sets their
        // bounds on each draw.
        rightTrackDrawable = getResources().getDrawable(R.color.public_white);
        leftTrackDrawable = getResources().getDrawable(R.color.public_white);
    }

    /**
     * Receives positions on the 0..10 scale: changed on every move, released when the finger
     * lifts.
     */
    public interface OnToneChangeListener {
        public void onPositionChanged(int position);

        public void onPositionReleased(int position);
    }


    /**
     * Maps thumbX onto 0..10 across the usable width and rounds. With thumbRadius 6 and width 212
     * the usable width is 200, so thumbX 106 gives 100 * 10 / 200 = 5, and thumbX 6 gives 0.
     */
    public int getCurrentPosition() {
        return (int) Math.round((thumbX - thumbRadius) * 10 / (getWidth() - thumbRadius * 2));
    }

    /**
     * Upper end of the scale that getCurrentPosition and onDraw use.
     */
    public int getMaxPosition() {
        return 10;
    }

    /**
     * Same mapping as getCurrentPosition but unrounded, giving a fraction from 0 at the left limit
     * to 1 at the right.
     */
    public float getProgress() {
        return (thumbX - thumbRadius) / (getWidth() - thumbRadius * 2);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // On the first draw the width is known, so the thumb starts at the centre.
        if (previousThumbX == -1) {
            previousThumbX = thumbX = getWidth() / 2f;
        }
        // setPosition takes effect only while the thumb still sits where the first draw put it;
        // once touch has moved thumbX, the stored position is ignored. With thumbRadius 6 and
        // width 212, position 3 gives 3 * 200 / 10 + 6 = 66.
        if (previousThumbX == thumbX) {
            if (position != -1) {
                thumbX = Math.round(position * (getWidth() - thumbRadius * 2) / 10 + thumbRadius);
            }
        }
        // The track is a bar lineHeight thick, centred vertically.
        float lineTop = getHeight() * 1f / 2 - lineHeight * 1f / 2;
        float lineBottom = getHeight() * 1f / 2 + lineHeight * 1f / 2;
        paint.setColor(lineNormalColor);
        paint.setStrokeWidth(lineHeight);
        //char line
        canvas.drawRect(0, lineTop, getWidth(), lineBottom, paint);
        // This colour is used for the centre dot below; the track drawables paint with their own
        // colour.
        if (isEnabled()) {
            paint.setColor(centerDotColor);
        } else {
            paint.setColor(lineNormalColor);
        }
        paint.setStrokeWidth(strokeWidth);
        // The fill runs from the thumb's right edge to the centre dot's left edge, and only when
        // the thumb is left of the dot; the next block mirrors this on the right.
        if (thumbX < (getWidth() / 2 - centerRadius)) {
            leftTrackDrawable.setBounds((int) (thumbX + thumbRadius), (int) lineTop, getWidth() / 2 - centerRadius, (int) lineBottom);
            leftTrackDrawable.draw(canvas);
        }
        if (thumbX > (getWidth() / 2 + centerRadius)) {
            rightTrackDrawable.setBounds(getWidth() / 2 + centerRadius, (int) lineTop, (int) (thumbX - thumbRadius), (int) lineBottom);
            rightTrackDrawable.draw(canvas);
        }
        // The centre dot is an outer circle plus an inner circle of radius centerRadius minus
        // lineHeight, which leaves a ring lineHeight wide.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, centerRadius, paint);
        paint.setColor(centerRingColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, centerRadius - lineHeight, paint);
        // The thumb is also two circles: the outer one in lineSelectedColor and the inner one in
        // thumbColor, both switched to muted colours when disabled.
        if (isEnabled()) {
            paint.setColor(lineSelectedColor);
        } else {
            paint.setColor(lineNormalColor);
        }
        canvas.drawCircle(thumbX, getHeight() / 2, thumbRadius, paint);
        if (isEnabled()) {
            paint.setColor(thumbColor);
        } else {
            paint.setColor(disabledThumbColor);
        }
        canvas.drawCircle(thumbX, getHeight() / 2, thumbRadius - lineHeight, paint);
    }

    /**
     * Clears the package name, class name and text that the superclass put into the node.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setPackageName(null);
        info.setClassName(null);
        info.setText(null);
    }

    /**
     * On hover enter or exit, refreshes the content description with the current 0..10 position
     * formatted into a string resource.
     */
    @Override
    public void sendAccessibilityEvent(int eventType) {
        super.sendAccessibilityEvent(eventType);
        if (eventType == AccessibilityEvent.TYPE_VIEW_HOVER_ENTER
                || eventType == AccessibilityEvent.TYPE_VIEW_HOVER_EXIT) {
            this.setContentDescription(getResources().getString(R.string.audio_tone_progressor, getCurrentPosition()
                    + ""));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view still consumes every event, so touches neither move the thumb nor reach
        // the parent.
        if (!isEnabled()) {
            return true;
        }
        // Keeps a scrolling parent from taking over the gesture while the user drags.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (event.getAction()) {
            // Each branch clamps thumbX to [thumbRadius, width - thumbRadius] so the whole thumb
            // stays inside the view.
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
            // On release the listener gets the final position, but nothing is invalidated here, so
            // the thumb is drawn where the last move left it until something redraws.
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
            // Other actions, ACTION_DOWN among them, only move and clamp thumbX, with no callback
            // and no redraw.
            default:
                thumbX = event.getX();
                if (thumbX < thumbRadius) {
                    thumbX = thumbRadius;
                }
                if (thumbX > (getWidth() - thumbRadius)) {
                    thumbX = getWidth() - thumbRadius;
                }
        }
        return true;
    }

    /**
     * Takes a dp value and converts it to pixels for both the track thickness and the stroke
     * width; the ring width of the centre dot and the thumb changes too, because both inner
     * circles are lineHeight smaller.
     */
    public void setLineHeight(int lineHeight) {
        this.lineHeight = DisplayUtils.dip2px(getContext(), lineHeight);
        this.strokeWidth = DisplayUtils.dip2px(getContext(), lineHeight);
    }


    public void setLineNormalColor(int lineNormalColor) {
        this.lineNormalColor = lineNormalColor;
    }

    public void setLineSelectedColor(int lineSelectedColor) {
        this.lineSelectedColor = lineSelectedColor;
    }

    public void setOnMidSeekBarChangeListener(OnToneChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only stored; it appears at the next redraw, and only if the thumb has not moved since the
     * first draw.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
    }
}
