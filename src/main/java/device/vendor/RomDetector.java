/*
 * Identifies the device vendor by comparing Build.MANUFACTURER, ignoring case, with one fixed name
 * per method.
 */
package device.vendor;

import android.os.Build;

/**
 * 根据设备型号区分不同vendor
 */
public class RomDetector {

    public static boolean isOppo() {
        return Build.MANUFACTURER.equalsIgnoreCase("OPPO");
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER.equalsIgnoreCase("huawei");
    }

    public static boolean isVivo() {
        return Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }
}
