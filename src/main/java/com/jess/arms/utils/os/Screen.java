/*
 * Caches the display size in static fields, which stay zero until initialize() runs.
 */
package com.jess.arms.utils.os;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels, read once by initialize().
 */
public final class Screen {
    public static int mWidth;
    public static int mHeight;
    public static int mScreenWidth;

    private Screen() {
    }

    public static void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        // Takes the shorter side, so the value is the portrait width even when read in landscape.
        mScreenWidth = Math.min(mWidth, mHeight);
    }
}
