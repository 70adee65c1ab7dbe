/*
 * Process-wide singleton that caches screen size and density from the first Display passed to
 * updateFromDisplay. On every call it may also force the application density to 430 dpi. That
 * happens on devices that report 480 dpi but whose physical dpi is under 400 on both axes. The
 * getters return zeros until updateFromDisplay has run once.
 */
package com.obtara.common.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

import com.jess.arms.utils.ArmsUtils;

/**
 * desc：屏幕密度及尺寸工具类
 */
public class ScreenInfo {

    private static ScreenInfo sInstance;

    /**
     * Set by the first updateFromDisplay, so later calls never overwrite the cached values.
     */
    private boolean initialized;
    /** 屏幕宽度 */
    private int screenWidth;
    /** 屏幕高度 */
    private int screenHeight;
    /** 屏幕密度 */
    private int densityDpi;
    /** 密度因子 */
    private float density;

    private ScreenInfo() {
        initialized = false;
    }

    public static synchronized ScreenInfo getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenInfo();
        }
        return sInstance;
    }

    public float getDensity() {
        return density;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public int getHeight() {
        return screenHeight;
    }

    public int getWidth() {
        return screenWidth;
    }

    /**
     * Compares height to width against 16:9, which is about 1.778. 2340x1080 gives 2.17 and
     * returns true, while 1920x1080 equals 16:9 exactly and returns false. Before initialization,
     * 0.0/0.0 is NaN and the result is false.
     */
    public boolean isLongScreen() {
        return ((double) screenHeight / (double) screenWidth) > (16.0 / 9);
    }

    private void applyFixedDensity(DisplayMetrics metrics) {
        if (needsDensityFix(metrics)) {
            Context context = ArmsUtils.getContext();
            Configuration configuration = context.getResources().getConfiguration();
            // Changes the shared application Resources configuration. The cached densityDpi and
            // density keep the values read before this change.
            configuration.densityDpi = 430;
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }

    }

    public void updateFromDisplay(Display display) {
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        if (!initialized) {
            initialized = true;
            this.screenWidth = metrics.widthPixels;
            try {
                Point point = new Point();
                // getRealSize gives the full display height including system bars, while the width
                // comes from the app-visible metrics. If getRealSize throws, the app-visible
                // height is used instead.
                display.getRealSize(point);
                this.screenHeight = point.y;
            } catch (Exception e) {
                this.screenHeight = metrics.heightPixels;
            }
            this.densityDpi = metrics.densityDpi;
            this.density = metrics.density;
        }

        applyFixedDensity(metrics);
    }

    private boolean needsDensityFix(DisplayMetrics metrics) {
        // DENSITY_XXHIGH is 480.
        return metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH && metrics.xdpi < 400 && metrics.ydpi < 400;
    }
}
