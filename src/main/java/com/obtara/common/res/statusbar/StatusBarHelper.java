/*
 * Static entry point that turns the keyboard-height padding of KeyboardAdjuster on or off for an
 * activity.
 */
package com.obtara.common.res.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StatusBarHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void applyKeyboardAdjust(boolean isEnabled, Activity activity, Window window, boolean transluent) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnabled ? (byte) 1 : 0), activity, window, new Byte(transluent ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 7708, new Class[]{Boolean.TYPE, Activity.class, Window.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Does nothing below KitKat; each call builds a fresh KeyboardAdjuster, so no instance is
        // kept between calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isEnabled) {
                KeyboardAdjuster.create(activity, window, transluent).enable();
            } else {
                KeyboardAdjuster.create(activity, window, transluent).disable();
            }
        }
    }
}
