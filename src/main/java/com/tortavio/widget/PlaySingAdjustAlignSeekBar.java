/*
 * Draws a centre-anchored horizontal slider whose thumb sets an offset from -1000 to 1000 in steps
 * of 10. The thumb's x maps linearly onto 0–200 steps across the usable width, which is the view
 * width minus the thumb diameter. Touch events and stepThumb move currentX. onDraw paints the
 * track, a fill between the fixed centre ring and the thumb, both circles, and optional tips text.
 * The listener receives the position on down and move, and the final value on up. setPosition only
 * takes effect at draw time while currentX still equals lastX, which holds after resetThumb until
 * the thumb is moved.
 */
package com.tortavio.widget;

import com.obtara.module.ktv.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;


public class PlaySingAdjustAlignSeekBar extends View {

    /**
     * A value of -1 marks a pending reset; onDraw then puts both lastX and currentX at the centre.
     */
    private float lastX;
    private float currentX;
    /**
     * Radius of the moving thumb, also the inset at each end so the thumb stays inside the view.
     */
    private float thumbHalfWidth;
    private int lineHeight;
    private Paint paint;
    private int activeColor;
    private int inactiveColor;
    private int thumbColor;
    private int thumbInnerColor;
    private int disabledInnerColor;
    private int strokeWidth;
    private int backgroundColor;
    private int thumbRadius;

    private boolean allowDrawTips;
    private TextPaint textPaint;
    private int tipsOffset;
    private String tipsText;

    private OnMidSeekBarChangeListener midSeekBarChangeListener;
    public void setOnMidSeekBarChangeListener(OnMidSeekBarChangeListener onMidSeekBarChangeListener) {
        this.midSeekBarChangeListener = onMidSeekBarChangeListener;
    }

    public void resetThumb() {
        lastX = -1;
        postInvalidate();
    }

    /**
     * Value in the -1000..1000 range, converted to x in onDraw; the value -5001 skips that
     * conversion. The default of 0 maps to the centre.
     */
    private int position;

    /**
     * Example: width 440 and half width 20 give a usable width of 400. currentX 220 gives
     * 200*200/400 = 100 steps, then 100*10-1000 = 0. currentX 20 gives -1000 and 420 gives 1000.
     */
    public int getCurrentPosition() {
        //（0 - 200）
        int pos=Math.round((currentX-thumbHalfWidth)*200f/(getWidth()-thumbHalfWidth*2));
        //(-1000 - 1000)
        pos=(pos*10)-1000;
        return pos;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lastX == -1) {
            lastX = currentX = getWidth() / 2f;
        }
        // This only holds before any move since the last reset, so a touched thumb is not pulled
        // back by position.
        if (lastX == currentX) {
            if (position != -5001) {
                // Inverse of getCurrentPosition: 500 becomes 1500/10 = 150, then 150*400/200+20 =
                // 320. Integer division drops the last digit, so 505 also gives 150.
                int pos = position+1000;
                pos=pos/10;
                currentX = Math.round(pos*(getWidth()-thumbHalfWidth*2)/200f+thumbHalfWidth);
            }
        }
        int top = (int) (getHeight() / 2 - lineHeight / 2f);
        int bottom = (int) (getHeight() / 2 + lineHeight / 2f);
        // track background
        paint.setColor(inactiveColor);
        paint.setStrokeWidth(lineHeight);
        canvas.drawRect(0, top, getWidth(), bottom, paint);

        paint.setColor(activeColor);
        paint.setStrokeWidth(strokeWidth);
        // The fill runs from the thumb's edge to the ring's edge, and only when the thumb lies
        // fully outside the ring on that side.
        if (currentX < getWidth() / 2 - thumbRadius) {
            leftDrawable.setBounds((int) (currentX + thumbHalfWidth), top, getWidth() / 2 - thumbRadius, bottom);
            leftDrawable.draw(canvas);
        }
        if (currentX > getWidth() / 2 + thumbRadius) {
            rightDrawable.setBounds(getWidth() / 2 + thumbRadius, top, (int) (currentX - thumbHalfWidth), bottom);
            rightDrawable.draw(canvas);
        }
        // thumb
        if (isEnabled()) {
            paint.setColor(thumbColor);
        } else {
            paint.setColor(inactiveColor);
        }
        // The fixed centre ring is a filled circle covered by a background-coloured circle smaller
        // by lineHeight; the moving thumb below uses the same two-circle pattern.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, thumbRadius, paint);
        paint.setColor(backgroundColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, thumbRadius - lineHeight, paint);

        if (isEnabled()) {
            paint.setColor(activeColor);
        } else {
            paint.setColor(inactiveColor);
        }
        canvas.drawCircle(currentX, getHeight() / 2, thumbHalfWidth, paint);
        if (isEnabled()) {
            paint.setColor(thumbInnerColor);
        } else {
            paint.setColor(disabledInnerColor);
        }
        canvas.drawCircle(currentX, getHeight() / 2, thumbHalfWidth - lineHeight, paint);

        if (allowDrawTips) {
            // Zero leaves the text empty. A negative position is shown with "+" and a positive one
            // with "-", so the displayed sign is the opposite of the value.
            String txt="";
            int pos=getCurrentPosition();
            if(pos<0){
                txt = this.tipsText+"已调整 " + "+" + Math.abs(pos) + "毫秒";
            }else if(pos>0){
                txt = this.tipsText+"已调整 " + "-" + pos + "毫秒";
            }
            // Also keeps the accessibility description in step with the drawn tip.
            setContentDescription(txt);
            float measureText = Layout.getDesiredWidth(txt, textPaint);
            // Centred horizontally; the baseline sits below the centre by the average character
            // width, plus the thumb radius, plus tipsOffset.
            canvas.drawText(txt, getWidth() / 2 - measureText / 2, getHeight() / 2 + measureText / txt.length() + thumbHalfWidth + tipsOffset, textPaint);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Clears package, class and text from the node, leaving the content description as what is
        // exposed.
        info.setPackageName(null);
        info.setClassName(null);
        info.setText(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, touches are consumed without moving the thumb.
        if (!isEnabled()) {
            return true;
        }

        int action = event.getAction();
        // Every event's x, UP included, is clamped into [thumbHalfWidth, width - thumbHalfWidth]
        // before dispatch.
        currentX = event.getX();
        if (currentX < thumbHalfWidth) {
            currentX = thumbHalfWidth;
        }
        if (currentX > getWidth() - thumbHalfWidth) {
            currentX = getWidth() - thumbHalfWidth;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (null != midSeekBarChangeListener) {
                    midSeekBarChangeListener.onPositionChange(getCurrentPosition());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                if (null != midSeekBarChangeListener) {
                    midSeekBarChangeListener.onPositionChange(getCurrentPosition());
                }
                invalidate();
                break;
            // UP reports the end value without a redraw, since the last move already drew this x.
            case MotionEvent.ACTION_UP:
                if (null != midSeekBarChangeListener) {
                    midSeekBarChangeListener.onPositionChangeEnd(getCurrentPosition());
                }
                break;
        }
        return true;
    }

    @Override
    public void sendAccessibilityEvent(int eventType) {
        super.sendAccessibilityEvent(eventType);
        // Hover enter and exit refresh the description from a string resource filled with the
        // current position.
        if (AccessibilityEvent.TYPE_VIEW_HOVER_ENTER == eventType || AccessibilityEvent.TYPE_VIEW_HOVER_EXIT == eventType) {
            setContentDescription(getResources().getString(R.string.audio_move_progressor, "" + getCurrentPosition()));
        }
    }

    public interface OnMidSeekBarChangeListener {
        /**
         * @param position 移动位置上有回调
         */
        void onPositionChange(int position);

        /**
         * @param position 移动后回调
         */
        void onPositionChangeEnd(int position);

    }


    public PlaySingAdjustAlignSeekBar(Context context) {
        this(context, null);
    }

    public PlaySingAdjustAlignSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineHeight = getResources().getDimensionPixelSize(R.dimen.dimen_2_dip);
        paint = new Paint();
        paint.setAntiAlias(true);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.dimen_2_dip);
        thumbRadius = getResources().getDimensionPixelSize(R.dimen.dimen_7_dip);
        thumbHalfWidth = getResources().getDimensionPixelSize(R.dimen.dimen_10_dip);
        activeColor = getResources().getColor(R.color.ff35d2);
        inactiveColor = getResources().getColor(R.color.dark_gray_alpha_20);
        backgroundColor = getResources().getColor(R.color.white);
        thumbColor = activeColor;
        thumbInnerColor = getResources().getColor(R.color.white);
        disabledInnerColor = getResources().getColor(R.color.gray_e3);
        leftDrawable = new ColorDrawable(activeColor);
        rightDrawable = new ColorDrawable(inactiveColor);

        tipsOffset = getResources().getDimensionPixelSize(R.dimen.dimen_9_dip);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(getResources().getColor(R.color.public_text_color_999999));
        textPaint.setTextSize(getResources().getDimension(R.dimen.dimen_11_sp));
    }

    /**
     * Moves one step of usable/200 pixels, which is 10 in position units; a usable width of 400
     * moves 2px. True moves right and raises the position. The listener is not called.
     */
    public void stepThumb(boolean isHappyDir) {
        if (isHappyDir) {
            currentX += (getWidth() - thumbHalfWidth * 2) / 200f;
        } else {
            currentX -= (getWidth() - thumbHalfWidth * 2) / 200f;
        }
        if (currentX < thumbHalfWidth) {
            currentX = thumbHalfWidth;
        }
        if (currentX > getWidth() - thumbHalfWidth) {
            currentX = getWidth() - thumbHalfWidth;
        }
        invalidate();
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    public void setAllowDrawTips(boolean allowDrawTips) {
        this.allowDrawTips = allowDrawTips;
    }

    private Drawable leftDrawable;
    private Drawable rightDrawable;
}
