/*
 * DynamicDrawableSpan that draws a fixed Drawable and shifts it vertically by its own rule. By
 * default the drawable's bottom is aligned with the line bottom, and modes 2 and 3 adjust that
 * offset using the paint's font metrics. The span's width and line height come from the inherited
 * getSize, which reads the drawable's bounds, so the bounds must be set before layout.
 */
package com.obtara.common.sdk.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 垂直布局不同
 */
public class VerticalImageSpan extends DynamicDrawableSpan {
    Drawable drawable;
    private WeakReference<Drawable> cachedDrawableRef;

    public VerticalImageSpan(Drawable d, int verticalAlignment) {
        super(verticalAlignment);
        drawable = d;
    }


    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * The weak cache resolves to the drawable field, which this span keeps strongly referenced.
     */
    private Drawable getCachedDrawable() {
        Drawable d = cachedDrawableRef != null ? cachedDrawableRef.get() : null;

        if (d == null) {
            d = getDrawable();
            cachedDrawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getCachedDrawable();
        // save and restore keep the translation from affecting later drawing on the same canvas.
        canvas.save();
        // Worked example: with bottom 100 and a 40 px tall drawable, the offset is 60. In mode 3
        // with font top -30 and font bottom 8, fontHeight is 38 and the offset becomes 61.
        int align = bottom - b.getBounds().bottom;
        // 2: 上移半个 descent；3: 相对字体高度居中
        if (mVerticalAlignment == 2) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            align -= fm.descent / 2;
        } else if (mVerticalAlignment == 3) {
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int fontHeight = (fm.bottom - fm.top);
            int drHeight = b.getBounds().height();
            align += (drHeight - fontHeight) / 2;
        }
        canvas.translate(x, align);
        b.draw(canvas);
        canvas.restore();
    }


}
