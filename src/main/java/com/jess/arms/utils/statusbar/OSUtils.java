/*
 * Reads build properties through the hidden SystemProperties class by reflection and parses
 * version numbers from them. A reflection failure gives an empty string and version 0, which makes
 * the property-based tests return false.
 */
package com.jess.arms.utils.statusbar;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor system (MIUI, EMUI, Flyme) and version the device runs, from its system
 * properties.
 */
public final class OSUtils {
    private OSUtils() {
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The empty default is returned when the property is unset.
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    private static int miuiVersion() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        try {
            // All non-digits are dropped, so a name such as V12 gives 12. A name with no digits
            // throws and counts as version 0.
            return TextUtils.isEmpty(name) ? 0 : Integer.parseInt(name.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isMIUI6Later() {
        return miuiVersion() >= 6;
    }

    public static boolean isMIUI9Later() {
        return miuiVersion() >= 9;
    }

    /**
     * MIUI 6 to 8 below Android 6, which set dark icons through MIUI's own window flag.
     */
    public static boolean isSupporOldMIUI() {
        // True only for versions 6 to 8 on an API level below 23.
        return isMIUI6Later() && !isMIUI9Later() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * EMUI 3.1, whose translucent status bar is broken.
     */
    public static boolean isEMUI3_1() {
        String version = getSystemProperty("ro.build.version.emui");
        return "EmotionUI_3.1".equals(version) || version.contains("EmotionUI_3.1");
    }

    public static boolean isFlymeOS4Later() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase();
        if (!display.contains("flyme")) {
            return false;
        }
        // Characters other than digits and dots become spaces. The first number of the trimmed
        // text is the major version, so a display of flyme 6.2.0 gives 6.
        String digits = display.replaceAll("[^0-9.]", " ").trim();
        try {
            return !digits.isEmpty() && Integer.parseInt(digits.split("[ .]")[0]) >= 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
