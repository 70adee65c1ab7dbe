/*
 * Image span that draws a fixed Drawable and sets its vertical position itself. draw gets the
 * drawable from resolveDrawable and shifts the canvas so the drawable's bottom bound meets the
 * line bottom, then adjusts for the alignment. DynamicDrawableSpan sizes the span from the same
 * drawable's bounds.
 */
package com.obtara.common.res.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class DrawableSpan extends DynamicDrawableSpan {
    /**
     * A strong reference that keeps cachedDrawableRef from being cleared, so resolveDrawable keeps
     * returning this drawable.
     */
    Drawable drawable;
    private WeakReference<Drawable> cachedDrawableRef;

    public DrawableSpan(Drawable drawable) {
        super(2); //取消表情与文字的基线对齐
        this.drawable = drawable;
    }

    // A helper method to resolve which drawable
    // we should be rendering
    private Drawable resolveDrawable() {
        Drawable drawable = cachedDrawableRef != null ? cachedDrawableRef.get() : null;
        if (drawable == null) {
            drawable = getDrawable();
            cachedDrawableRef = new WeakReference<>(drawable);
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = resolveDrawable();

        canvas.save();
        // Example: a line bottom of 100 and a bounds bottom of 46 give 54; with a descent of 10,
        // alignment 2 then gives 54 - 10/2 = 49.
        int transY = bottom - b.getBounds().bottom;

        if (mVerticalAlignment == 2) {
            // 上移半个 descent
            transY -= paint.getFontMetricsInt().descent / 2;
        } else if (mVerticalAlignment == 3) {
            // 居中对齐
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            int total = metrics.bottom - metrics.top;
            // Alignment 3 instead moves the drawable down by half of its height minus the font's
            // top-to-bottom height.
            transY += ((b.getBounds().height() - total) / 2);
        }

        // save and restore keep this translation from affecting later drawing on the shared
        // canvas.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
