/*
 * Inline image span that reserves the drawable's width and reshapes the line's font metrics in
 * getSize, then draws it vertically centred between the line's top and bottom in draw. Both
 * methods get the drawable through resolveDrawable, which keeps it behind a weak reference.
 */
package com.obtara.module.room.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class CachedDrawableSpan extends DynamicDrawableSpan {

    Drawable drawable;
    private WeakReference<Drawable> drawableRef;

    public CachedDrawableSpan(Drawable drawable) {
        super(ALIGN_CENTER);
        this.drawable = drawable;
    }

    /**
     * Returns the cached drawable; on first use, or once the reference has cleared, it fetches
     * getDrawable and caches that again.
     */
    private Drawable resolveDrawable() {
        Drawable dr = null;
        if (drawableRef != null)
            dr = drawableRef.get();
        if (dr == null) {
            dr = getDrawable();
            drawableRef = new WeakReference<>(dr);
        }
        return dr;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = resolveDrawable();
        canvas.save();
        // Centres the bounds height in the line box: top 0, bottom 40 and bounds bottom 20 give an
        // offset of 10.
        int strokeBottom = (bottom - top - b.getBounds().bottom) / 2 + top;

        canvas.translate(x, strokeBottom);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = resolveDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            int fontHeight = rect.bottom - rect.top;
            int fmHeight = fm.bottom - fm.top;
            if (fontHeight > fmHeight && fmHeight != 0) {
                fm.ascent = fm.top = (fontHeight - fmHeight) / 2 + rect.top;
                fm.descent = fm.bottom = 0;
            } else {
                // A drawable no taller than the font box sets the line to rise exactly its bounds
                // bottom above the baseline, with no descent.
                fm.ascent = fm.top = -rect.bottom;
                fm.descent = fm.bottom = 0;
            }
        }
        // The reserved width is the right edge of the bounds, so the bounds must be set before
        // layout.
        return rect.right;
    }
}
