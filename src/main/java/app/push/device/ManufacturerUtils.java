/*
 * Compares Build.MANUFACTURER, ignoring case, against a fixed brand name for each check.
 */
package app.push.device;

import android.os.Build;

public class ManufacturerUtils {
    public static boolean isHuawei() {
        return Build.MANUFACTURER.equalsIgnoreCase("huawei");
    }

    public static boolean isOppo() {
        return Build.MANUFACTURER.equalsIgnoreCase("OPPO");
    }

    public static boolean isVivo() {
        return Build.MANUFACTURER.equalsIgnoreCase("vivo");
    }
}
