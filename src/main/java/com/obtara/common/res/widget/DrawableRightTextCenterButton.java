/*
 * Button that keeps its text centred when a right-hand compound drawable is set, by recomputing
 * its right padding on every draw. onDraw measures the text, derives the padding and then lets the
 * base class lay out and paint. Touch down and up force a redraw, so the padding is worked out
 * again for the new state.
 */
package com.obtara.common.res.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * TextView的文本固定中间显示的Btn
 */
public class DrawableRightTextCenterButton extends AppCompatButton {
    private Rect mTextRect = new Rect();

    public DrawableRightTextCenterButton(Context context) {
        super(context);
    }

    public DrawableRightTextCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableRightTextCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //获取右边drawable
        Drawable[] compoundDrawables = getCompoundDrawables();
        Drawable drawableRight = compoundDrawables[2];
        if (drawableRight != null) {
            String text = getText().toString();
            TextPaint paint = getPaint();
            paint.getTextBounds(text, 0, text.length(), mTextRect);
            int textWidth = mTextRect.width();
            int drawablePadding = getCompoundDrawablePadding();
            // The drawable and its padding are counted twice to reserve matching space on the
            // left; e.g. width 300, text 100, drawable 20 and padding 10 give content 160,
            // remaining 140 and a right padding of 70.
            float contentWidth = (float) (textWidth + drawableRight.getIntrinsicWidth() * 2.0 + drawablePadding * 2.0);
            float remainingWidth = getWidth() - contentWidth;
            float leftOffset = remainingWidth / 2;

            // When the content is wider than the view, the negative offset clamps to 0; left, top
            // and bottom padding are reset to 0 on each draw.
            setPadding(0, 0, (int) ((leftOffset > 0) ? leftOffset : 0), 0);
        }
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_UP) {
            // The redraw reruns onDraw, so the padding is computed again.
            invalidate();
        }
        return super.onTouchEvent(event);
    }
}
