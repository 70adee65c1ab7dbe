/*
 * Turns on hardware acceleration for an activity's window by reading the platform's
 * FLAG_HARDWARE_ACCELERATED constant through reflection and setting it; when the lookup fails the
 * window is left as it was.
 */
package com.obtara.module.core.component.widget;

import android.app.Activity;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 屏幕相关工具类
 */
public class WindowUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 设置硬件加速
     *
     * @param activity the activity
     */
    public static void setHardwareAccelerated(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 15634, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        final int flagHardwareAccelerated = getHardwareAccelerationFlag();
        if (flagHardwareAccelerated == -1) {
            return;
        }
        // Passing the flag as both value and mask sets only that bit and leaves the window's other
        // flags unchanged.
        activity.getWindow().setFlags(flagHardwareAccelerated, flagHardwareAccelerated);
    }

    private static int getHardwareAccelerationFlag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 15635, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        try {
            // The field is static, so the object given to getInt is not used; every reflection
            // failure below maps to -1, which the caller reads as no flag.
            return WindowManager.LayoutParams.class.getField("FLAG_HARDWARE_ACCELERATED").getInt(WindowManager.LayoutParams.class);
        } catch (final IllegalArgumentException e) {
            return -1;
        } catch (final IllegalAccessException e) {
            return -1;
        } catch (final SecurityException e) {
            return -1;
        } catch (final NoSuchFieldException e) {
            return -1;
        }
    }
}
