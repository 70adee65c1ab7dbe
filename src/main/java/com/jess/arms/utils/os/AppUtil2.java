/*
 * Reads the app's versionCode from the package manager and caches it in a static field, so later
 * calls can skip the lookup. DEFAULT_VERSION acts as both floor and fallback: it is returned when
 * the reported code is zero.
 */
package com.jess.arms.utils.os;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jess.arms.utils.ArmsUtils;

public class AppUtil2 {
    public static final int DEFAULT_VERSION = 204;
    private static int versionCode = DEFAULT_VERSION;

    /**
     * 获取App的versionCode
     */
    public static int getVersionCode() {
        // Only a cached value above 204 counts as known, so an installed code of 150 is fetched
        // again on every call.
        if (versionCode > DEFAULT_VERSION) {
            // 只有大于默认值时才直接使用缓存值，否则从包管理器重新获取
            return  versionCode;
        } else {
            try {
                PackageInfo packageInfo = ArmsUtils.getContext().getPackageManager().getPackageInfo(ArmsUtils.getContext().getPackageName(), 16384);
                versionCode = packageInfo.versionCode;
                // A zero code is still stored in the field, but the default is returned instead of
                // it.
                if (versionCode == 0) {
                    return DEFAULT_VERSION;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // On lookup failure the field's previous value, at first 204, is returned.
                e.printStackTrace();
            }
        }

        return versionCode;
    }
}
