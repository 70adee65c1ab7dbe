/*
 * Draws a fixed Drawable as a text span and shifts it vertically according to the span's alignment
 * mode. The constructor stores the drawable and passes the mode to DynamicDrawableSpan. draw
 * fetches the drawable through a weakly cached lookup, then translates the canvas so the
 * drawable's bounds land at the chosen height. Before each method body runs, PatchProxy.proxy is
 * consulted, and when it reports isSupported its result replaces the body.
 */
package com.obtara.common.sdk.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

/**
 * @title: 设置对齐文字方式的DrawableSpan
 */
public class AlignedDrawableSpan extends DynamicDrawableSpan {

    public static ChangeQuickRedirect changeQuickRedirect;
    Drawable drawable;
    private WeakReference<Drawable> cachedDrawable;

    public AlignedDrawableSpan(Drawable drawable, int verticalAlignment) {
        super(verticalAlignment);
        this.drawable = drawable;
    }

    /**
     * Returns the weakly cached drawable, refilling the cache from getDrawable when the cache is
     * empty or has been cleared. Because getDrawable returns the constructor's field, the result
     * is the same object either way.
     */
    private Drawable resolveDrawable() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10702, new Class[0], Drawable.class);
        if (patchProxyResult.isSupported) {
            return (Drawable) patchProxyResult.result;
        }
        Drawable d = (cachedDrawable != null) ? cachedDrawable.get() : null;
        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }
        return d;
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 10701, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupported) {
            return;
        }
        Drawable b = resolveDrawable();
        // Paired with the restore call below so the translation does not carry over to later
        // drawing on the same canvas.
        canvas.save();
        // Lines the drawable's bounds bottom up with the line bottom, which is also the final
        // position for any mode other than 2 or 3; for example, bottom 100 and bounds bottom 40
        // give transY 60.
        int transY = bottom - b.getBounds().bottom;
        // 2: lift by half the descent; 3: center against the font height
        if (mVerticalAlignment == 2) {
            transY -= paint.getFontMetricsInt().descent / 2;
        } else if (mVerticalAlignment == 3) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int fontHeight = fm.bottom - fm.top;
            int drHeight = b.getBounds().height();
            // Integer division truncates toward zero. For example, font top -40 and bottom 10 give
            // a height of 50, so a 30-pixel drawable moves up by (30-50)/2 = -10 and transY 60
            // becomes 50.
            transY += (drHeight - fontHeight) / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
