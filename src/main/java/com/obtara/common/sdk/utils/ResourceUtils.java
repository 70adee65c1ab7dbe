/*
 * Static shortcuts to the application Resources obtained from ArmsUtils.getContext(), so callers
 * need no Context of their own. Every lookup goes through that one application context and its
 * current configuration. The numbered variants simply delegate to the plain methods.
 */
package com.obtara.common.sdk.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.jess.arms.utils.ArmsUtils;

public class ResourceUtils {

    public static int getDimensionPixelSize(@DimenRes int id) {
        return ArmsUtils.getContext().getResources().getDimensionPixelSize(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        // Uses the deprecated one-argument getDrawable, so the drawable is resolved without a
        // theme.
        return getResources().getDrawable(id);
    }

    /**
     * Returns the already rounded int from UiUtils.dpToPx widened to a float, so the fractional
     * pixels are already gone.
     */
    public static float dpToPx(int dpValue) {
        return UiUtils.dpToPx(ArmsUtils.getContext(), dpValue);
    }


    /**
     * Resolves the string and then fills in formatArgs using String.format rules and the current
     * locale.
     */
    public static String getFormattedString(@StringRes int resId, Object... formatArgs) {
        return ArmsUtils.getContext().getString(resId, formatArgs);
    }


    @ColorInt
    public static int getColor(@ColorRes int resId) {
        // From Android M on, the two-argument getColor is used with a null theme. Older versions
        // fall back to the deprecated one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getResources().getColor(resId, null);
        }
        return getResources().getColor(resId);
    }

    public static String getString(@StringRes int id) {
        return ArmsUtils.getContext().getString(id);
    }

    public static String[] getStringArray(@ArrayRes int id) {
        return getResources().getStringArray(id);
    }

    public static Resources getResources() {
        return ArmsUtils.getContext().getResources();
    }

    public static String getString3(@StringRes int id) {
        return getString(id);
    }

    @ColorInt
    public static int getColor3(@ColorRes int resId) {
        return getColor(resId);
    }

    public static Drawable getDrawable3(@DrawableRes int id) {
        return getDrawable(id);
    }

    public static Resources getResources3() {
        return getResources();
    }

    public static String getString4(@StringRes int id) {
        return getString(id);
    }

    public static int getDimensionPixelSize4(@DimenRes int id) {
        return getDimensionPixelSize(id);
    }
}
