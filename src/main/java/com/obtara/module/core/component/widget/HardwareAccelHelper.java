/*
 * Turns on hardware acceleration for an activity's window by reading the
 * WindowManager.LayoutParams flag constant through reflection, and does nothing when that lookup
 * fails.
 */
package com.obtara.module.core.component.widget;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class HardwareAccelHelper {
    /**
     * 开启硬件加速
     */
    public static void enableHardwareAcceleration(Activity activity) {
        int flag = getHardwareAccelFlag();
        if (flag != -1) {
            activity.getWindow().setFlags(flag, flag);
        }
    }

    private static int getHardwareAccelFlag() {
        try {
            // The field is static, so the object passed to getInt is ignored; each caught failure
            // returns -1 as the no-flag marker.
            Field field = WindowManager.LayoutParams.class.getField("FLAG_HARDWARE_ACCELERATED");
            return field.getInt(WindowManager.LayoutParams.class);
        } catch (SecurityException e) {
            return -1;
        } catch (NoSuchFieldException e) {
            return -1;
        } catch (IllegalArgumentException e) {
            return -1;
        } catch (IllegalAccessException e) {
            return -1;
        }
    }
}
