/*
 * Keeps one lazily created instance that records the screen width, real height, densityDpi and
 * density from the first Display passed to updateFromDisplay; later calls leave those values
 * alone. Every update call also runs applyDensityOverride. When the display reports 480 dpi but
 * both physical dpi values are under 400, that override sets the app context's configuration
 * densityDpi to 430. Until the first update, the getters return zero.
 */
package com.obtara.common.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;

import com.jess.arms.utils.ArmsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScreenMetrics {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ScreenMetrics instance = null;
    private int width;
    private int height;
    private int densityDpi;
    private float density;
    /**
     * Set on the first updateFromDisplay so the cached values are captured only once.
     */
    private boolean initialized = false;

    private ScreenMetrics() {
        initialized = false;
    }


    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public synchronized static ScreenMetrics getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10659, new Class[0], ScreenMetrics.class);
        if (proxyResult.isSupported) {
            return (ScreenMetrics)proxyResult.result;
        }


        if (instance == null) {
            instance = new ScreenMetrics();
        }
        return instance;
    }

    public float getDensity() {
        return density;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isTallScreen() {
        // Before any update both sizes are 0, and 0.0/0 is NaN, so the result is false. A 1080 by
        // 1920 screen is exactly 16/9 and is not tall, while 1080 by 2340 gives about 2.17 and is.
        double ratio = (double) height / width;
        return ratio > 1.7777777777777777;
    }

    private void applyDensityOverride(DisplayMetrics metrics) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{metrics}, this, changeQuickRedirect, false, 10661, new Class[]{DisplayMetrics.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }


        if (!needsDensityOverride(metrics)) {
            return;
        }

        Context context = ArmsUtils.getContext();
        Configuration configuration = context.getResources().getConfiguration();
        configuration.densityDpi = 430;
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }


    public void updateFromDisplay(Display display) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{display}, this, changeQuickRedirect, false, 10660, new Class[]{Display.class}, void.class);
        if (proxyResult.isSupported) {
            return;
        }


        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        if (!initialized) {
            this.initialized = true;

            this.width = metrics.widthPixels;
            try {
                Point size = new Point();
                // The real size is taken without subtracting window decor; if this throws, the
                // metrics height is used instead.
                display.getRealSize(size);
                this.height = size.y;
            } catch (Exception e) {
                this.height = metrics.heightPixels;
            }

            this.densityDpi = metrics.densityDpi;
            this.density = metrics.density;
        }

        // Runs after the caching, so the cached densityDpi and density are the values read before
        // any override.
        applyDensityOverride(metrics);
    }

    private boolean needsDensityOverride(DisplayMetrics metrics) {
        // For example, densityDpi 480 with xdpi 390 and ydpi 395 qualifies, but xdpi 410 does not.
        return metrics.densityDpi == 480 && metrics.xdpi < 400 && metrics.ydpi < 400;
    }


}
