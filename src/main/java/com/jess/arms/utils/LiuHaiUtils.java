/*
 * Reports a notch only on Android 9 and above, where display cutout insets exist.
 */
package com.jess.arms.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * Notch (刘海) detection through the platform's display cutout.
 */
public final class LiuHaiUtils {
    private LiuHaiUtils() {
    }

    public static boolean hasNotchScreen(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // Root insets are null until the decor view is attached to a window, so a call made before
        // that reports no notch.
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
