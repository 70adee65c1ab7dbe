/*
 * Tints a drawable through DrawableCompat.
 */
package com.jess.arms.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

public class DrawableTintHelper {
    /**
     * Callers must use the returned drawable, because wrap may return a wrapper and the tint is
     * set on that.
     */
    public static Drawable tintDrawable(Drawable drawable, @ColorInt int colors) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
