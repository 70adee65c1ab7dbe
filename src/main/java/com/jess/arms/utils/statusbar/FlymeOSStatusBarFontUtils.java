/*
 * Toggles a vendor-specific bit in the window's layout params through reflection. Where those
 * fields do not exist, it returns false and changes nothing.
 */
package com.jess.arms.utils.statusbar;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Dark status-bar icons on Flyme 4+, through Meizu's window flag.
 */
public final class FlymeOSStatusBarFontUtils {
    private FlymeOSStatusBarFontUtils() {
    }

    public static boolean setStatusBarDarkIcon(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The bit comes from a static field, so the object argument is null.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only that bit and keeps the other vendor flags; setAttributes then
            // applies the change.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
