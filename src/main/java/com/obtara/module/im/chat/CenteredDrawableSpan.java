/*
 * Image span that draws its drawable vertically centred in the line and widens the line's font
 * metrics when the drawable is taller than the text. getSize and draw both fetch the drawable
 * through resolveDrawable, which reuses a weakly cached reference and otherwise falls back to the
 * drawable passed to the constructor. The drawable must already have its bounds set, because
 * width, height and vertical offset all come from getBounds.
 */
package com.obtara.module.im.chat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class CenteredDrawableSpan extends DynamicDrawableSpan {
    private WeakReference<Drawable> drawableRef;
    Drawable drawable;
    public static ChangeQuickRedirect changeQuickRedirect;

    public CenteredDrawableSpan(Drawable d) {
        super(2);
        drawable = d;
    }

    private Drawable resolveDrawable() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18327, new Class[0], Drawable.class);
        if (proxy.isSupported) {
            return (Drawable) proxy.result;
        }
        Drawable d = null;
        if (null != this.drawableRef) {
            d = this.drawableRef.get();
        }
        // On first use, or after the weak reference is cleared, getDrawable's value is cached; a
        // null drawable is cached too and then fails in draw and getSize.
        if (null == d) {
            d = getDrawable();
            this.drawableRef = new WeakReference<>(d);
        }
        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Object[] objArr = {canvas, text, Integer.valueOf(start), Integer.valueOf(end), Float.valueOf(x), Integer.valueOf(top), Integer.valueOf(y), Integer.valueOf(bottom), paint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 18325, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupported) {
            return;
        }
        Drawable d = resolveDrawable();
        // save and restore keep the translation from shifting anything drawn after this span.
        canvas.save();
        // Offset is half the space the drawable leaves in the line: top 0, bottom 50 and bounds
        // bottom 30 give (50 - 30) / 2 = 10, so it occupies 10 to 40; integer division truncates
        // an odd gap.
        canvas.translate(x, top + ((((bottom - top) - d.getBounds().bottom) / 2)));
        d.draw(canvas);
        canvas.restore();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Object[] objArr = {paint, text, Integer.valueOf(start), Integer.valueOf(end), fm};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 18326, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Paint.FontMetricsInt.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        Rect rect = resolveDrawable().getBounds();
        // With null fm only the width is computed.
        if (null != fm) {
            int h = rect.bottom - rect.top;
            int lfm = fm.bottom - fm.top;
            // When the drawable fits the text height, or the metrics report zero height, the line
            // is sized to the drawable alone: bounds bottom 30 gives ascent and top -30, with
            // descent and bottom 0.
            if (h <= lfm || lfm == 0) {
                fm.descent = 0;
                fm.top = (fm.ascent = -rect.bottom);
                fm.bottom = 0;
            } else {
                // Taller drawable: the font's line grows by h - lfm, split above and below, so with
                // h 60 and lfm 40 each side gains 10.
                int extra = h - lfm;
                // An odd difference puts the extra pixel below: extra 21 raises top and ascent by
                // 10 and lowers bottom and descent by 11.
                fm.top = (fm.ascent = fm.top - extra / 2);
                fm.bottom = (fm.descent = fm.bottom + (extra - extra / 2));
            }
        }
        // The span's width is the bounds' right edge, so a drawable with unset bounds takes no
        // horizontal space.
        return rect.right;
    }
}
