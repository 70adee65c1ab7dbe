/*
 * Reports whether a vendor build-version system property is non-empty, read by reflection on the
 * hidden android.os.SystemProperties.get(key, default).
 */
package device.vendor;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 华为emui检测
 */
public class EmuiDetector {
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""));
    }

    @SuppressWarnings("rawTypes")
    private static String getSystemProperty(String propertyName, String defaultValue) {
        try {
            Class spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);
            return (String) method.invoke(spClz, propertyName, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
