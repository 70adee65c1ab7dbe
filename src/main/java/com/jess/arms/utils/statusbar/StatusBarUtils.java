/*
 * Status bar helpers that lay content under the status bar, make it transparent or tinted, and
 * switch its icons between dark and light. Public Activity and Dialog overloads ignore null and
 * forward to private Window versions. The icon switch is chosen per system: a reflective MIUI
 * flag, a Flyme helper, or the standard light-status-bar flag. Every Window path first checks
 * isSupportImmersion.
 */
package com.jess.arms.utils.statusbar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Des：状态栏管理工具
 */

public class StatusBarUtils {

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();

        int statusBarHeight = 0;
        // getIdentifier returns 0 when the system dimen is absent, so the height then stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    public static void initStatusBar(Activity activity, boolean stausMode) {
        if (null != activity) {
            initStatusBar(activity.getWindow(), stausMode);
        }
    }

    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        if (null != activity) {
            setStatusBarColor(activity.getWindow(), color);
        }
    }

    public static void setStatusBarLightMode(Activity activity, boolean darkMode) {
        if (null != activity) {
            setStatusBarLightMode(activity.getWindow(), darkMode);
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        if (null != activity) {
            setTransparentStatusBar(activity.getWindow());
        }
    }


    public static void initStatusBar(Dialog dialog, boolean stausMode) {
        if (null != dialog) {
            initStatusBar(dialog.getWindow(), stausMode);
        }
    }


    public static void setStatusBarColor(Dialog dialog, @ColorInt int color) {
        if (null != dialog) {
            setStatusBarColor(dialog.getWindow(), color);
        }
    }

    public static void setStatusBarLightMode(Dialog dialog, boolean darkMode) {
        if (null != dialog) {
            setStatusBarLightMode(dialog.getWindow(), darkMode);
        }
    }

    public static void setTransparentStatusBar(Dialog dialog) {
        if (null != dialog) {
            setTransparentStatusBar(dialog.getWindow());
        }
    }


    /**
     * statusMode is passed through as the icon mode, so true requests dark icons on the status
     * bar.
     */
    private static void initStatusBar(Window window, boolean statusMode) {
        if (isSupportImmersion()) {
            // With icon-colour support, the layout flags are set before the bar is made
            // transparent and the icon mode is applied. setStatusBarLightMode then replaces the
            // visibility again.
            if (isSupportStatusBarDarkFont()) {
                int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(visibility);
                setTransparentStatusBar(window);
                setStatusBarLightMode(window, statusMode);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 不支持字体变色时使用半透明黑色状态栏
                int visibility1 = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                window.getDecorView().setSystemUiVisibility(visibility1);
                // The alpha is a blend toward transparent. For each channel, alpha = 255 × (1 −
                // 0.80) ≈ 51, so the bar is black at about 20% opacity.
                setStatusBarColor(window, 0xff000000, 0.80f);
            }
        }
    }

    /**
     * 是否支持沉浸式状态栏（5.0及以上且不是EMUI3.1）
     */
    public static boolean isSupportImmersion() {
        // EMUI 3.1 is excluded even on 5.0 or later, so every Window method does nothing there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !OSUtils.isEMUI3_1();
    }

    /**
     * 是否支持状态栏字体变色
     */
    public static boolean isSupportStatusBarDarkFont() {
        // True on MIUI 6+ or Flyme 4+ even below Android 6.0, so those ROMs take the transparent
        // path in initStatusBar.
        return OSUtils.isMIUI6Later() || OSUtils.isFlymeOS4Later() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * 修改miui的状态栏字体颜色变化
     */
    private static void setMIUIStatusBarDarkFont(Window window, boolean darkFont) {
        if (null != window) {
            Class<? extends Window> clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // The MIUI-only class and field are looked up by name. Any missing class, field or
                // method lands in the catch, and the bar is left unchanged.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkFont) {
                    // setExtraFlags takes (value, mask). Passing the flag as both sets its bit,
                    // while passing 0 with the flag as mask clears only that bit.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void setStatusBarColor(Window window, @ColorInt int color) {
        // An alpha of 0 keeps the colour as given.
        setStatusBarColor(window, color, 0f);
    }

    private static void setStatusBarLightMode(Window window, boolean light) {
        if (isSupportImmersion()) {
            // The checks run in order, so an old MIUI build uses reflection even on Android 6.0 or
            // later. Only the first matching branch runs.
            if (OSUtils.isSupporOldMIUI()) {
                setMIUIStatusBarDarkFont(window, light);
            } else if (OSUtils.isFlymeOS4Later()) {
                FlymeOSStatusBarFontUtils.setStatusBarDarkIcon(window, light);
            } else if (OSUtils.isMIUI9Later() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
                if (light) {
                    // This sets the whole visibility rather than OR-ing into it. LAYOUT_FULLSCREEN
                    // is repeated so content stays under the bar, but other flags are not kept,
                    // including LAYOUT_STABLE from initStatusBar.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        }
    }

    private static void setTransparentStatusBar(Window window) {
        if (isSupportImmersion()) {
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared, so both are adjusted first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // A blend factor of 0 returns the first colour unchanged, so this sets a fully
            // transparent bar.
            window.setStatusBarColor(ColorUtils.blendARGB(Color.TRANSPARENT, Color.BLACK, 0.0f));
        }
    }

    private static void setStatusBarColor(Window window, @ColorInt int color, float alpha) {
        if (isSupportImmersion()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // alpha is the fraction moved toward transparent: 0 keeps the colour and 1 gives a
            // fully clear bar.
            int statusBarColor = ColorUtils.blendARGB(color, Color.TRANSPARENT, alpha);
            window.setStatusBarColor(statusBarColor);
        }
    }
}
