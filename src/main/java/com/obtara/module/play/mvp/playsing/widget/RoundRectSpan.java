/*
 * A text span that draws a small rounded block just above the text it covers, followed by the text
 * itself. When active, the block and the text use the full colour. When inactive, the block uses
 * that colour at 30 % alpha and the text uses the line's own paint. getSize records the measured
 * width, and draw uses it to place the block at offsetFactor of that width. drawWithOffset draws
 * only the block, against a width the caller supplies.
 */
package com.obtara.module.play.mvp.playsing.widget;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.UiUtils;

/**
 * 圆角背景的Span
 */
public class RoundRectSpan extends ReplacementSpan {

    /**
     * The two shorter constructors use this as the block height.
     */
    public static final int DEFAULT_PADDING = UiUtils.dpToPx(5);
    /**
     * Written by getSize and read by draw, so draw places the block from the width last measured.
     */
    protected int measuredWidth;
    protected int color;
    protected int bgColor;
    /**
     * stopAnimation removes its update listeners and cancels it when it is set.
     */
    ValueAnimator animator;
    /**
     * The vertical space the block needs above the line's top: rectHeight + bottomMargin, for
     * example 5 dp + 3 dp = 8 dp.
     */
    public int totalHeight;
    protected boolean active;
    protected int rectWidth = UiUtils.dpToPx(10);
    protected int rectHeight = 20;
    protected int bottomMargin = UiUtils.dpToPx(3);
    /**
     * Corner radii in raw pixels, not converted from dp.
     */
    private int cornerRadiusX = 10;
    private int cornerRadiusY = 10;
    protected float offsetFactor = 0.25f;
    private boolean visible = true;
    protected Paint bgPaint;
    protected Paint textPaint;
    protected View hostView;
    RectF rect;

    /**
     * The change is posted to the main thread, so isActive returns the old value until the
     * runnable runs. Deactivating also stops the animation.
     */
    public void setActive(boolean active) {
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                RoundRectSpan.this.active = active;
                if (!active) {
                    RoundRectSpan.this.stopAnimation();
                }
            }
        });
    }

    protected void updateTotalHeight() {
        totalHeight = rectHeight + bottomMargin;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (!this.visible) {
            return;
        }
        // With measuredWidth 100, offsetFactor 0.25 and x 50, the block's left edge is at 75 and
        // it is rectWidth (10 dp) wide.
        float rectLeft = measuredWidth * offsetFactor + x;

        // The block's bottom sits bottomMargin above the line's top, and the block extends
        // rectHeight upward from there.
        rect.set(rectLeft, top - bottomMargin - rectHeight, rectLeft + rectWidth, top - bottomMargin);
        bgPaint.setColor(active ? color : bgColor);
        canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, bgPaint);
        // Gives textPaint the line's text size, so active text matches the size of the surrounding
        // text.
        textPaint.setTextSize(paint.getTextSize());
        if (active) {
            canvas.drawText(text, start, end, x, y, textPaint);
        } else {
            canvas.drawText(text, start, end, x, y, paint);
        }
    }

    //按偏移系数画圆角块，不画文字
    public void drawWithOffset(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint, int realWidthWithoutTags) {
        if (!this.visible) {
            return;
        }
        float rectLeftOneFactor = 0;
        // A factor of -1 or less puts the block just left of x, and a factor above 1 starts it at
        // the text's end. Anything else gives x + width * factor, so width 80, factor 0.5 and x 10
        // give a left edge of 50. A factor between -1 and 0 lands left of x.
        if (offsetFactor <= -1) {
            rectLeftOneFactor = x - rectWidth;
        } else {
            if (offsetFactor > 1) {
                rectLeftOneFactor = x + realWidthWithoutTags;
            } else {
                rectLeftOneFactor = x + realWidthWithoutTags * offsetFactor;
            }
        }
        rect.set(rectLeftOneFactor, top - bottomMargin - rectHeight, rectLeftOneFactor + rectWidth, top - bottomMargin);
        bgPaint.setColor(active ? color : bgColor);
        canvas.drawRoundRect(rect, cornerRadiusX, cornerRadiusY, bgPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        CharSequence sequence = text.subSequence(start, end);
        // A lone space is measured as the ideographic space U+3000, so it gets a full-width slot.
        // The swap replaces one character with one character, so start and end still line up.
        if (sequence.toString().equals(" ")) {
            measuredWidth =  (int)paint.measureText(text.toString().replace(" ","\u3000"), start, end);
        }else{
            measuredWidth =  (int)paint.measureText(text, start, end);
        }
        return measuredWidth;
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    public RoundRectSpan() {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setColor(int color) {
        this.color = color;
        // Sets the inactive colour to the same RGB at 30 % alpha. For example, 0xFFFF0000 becomes
        // 0x4CFF0000.
        this.bgColor = blendColor(0.3f, color);
        bgPaint.setColor(this.color);
        textPaint.setColor(this.color);
    }

    public RoundRectSpan(int color, float offsetFactor, View hostView) {
        this(DEFAULT_PADDING, color, offsetFactor, hostView);
    }

    public static int blendColor(float rate, int color) {
        // The rate is scaled to 0–255, clamped, and replaces the alpha byte, so rate 0.3 gives
        // (int) 76.5 = 76. Using + instead of | is harmless because the alpha and the RGB bits
        // never overlap.
        int alpha = (int) (255 * rate);
        int a = Math.min(255, Math.max(0, alpha));
        return (a << 24) + (color & 0x00FFFFFF);
    }

    public RoundRectSpan(int color, View hostView) {
        this(DEFAULT_PADDING, color, 0.25f, hostView);
    }

    public RoundRectSpan(int rectHeight, int color, float offsetFactor, View hostView) {
        this.offsetFactor = offsetFactor;
        this.rectHeight = rectHeight;
        // The paints must exist before setColor writes to them. updateTotalHeight runs only after
        // rectHeight has been assigned.
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        this.hostView = hostView;
        rect = new RectF();
        updateTotalHeight();
        setColor(color);
    }
}
