/*
 * Queries the PackageManager about another app: whether a package is installed, and the integer
 * SDK version it declares in an activity's metadata, with -1 standing for any lookup that cannot
 * complete.
 */
package com.bytedance.sdk.open.aweme.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AwemeUtils {

    /**
     * check whether packageName exist.
     *
     * @return whether exist.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // Any lookup failure, including a package that is not installed, lands in the catch
            // and leaves installed false.
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                installed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * Plain dot join, e.g. "com.app" and "Entry" give "com.app.Entry".
     */
    public static String joinName(String packageName, String name) {
        return packageName + "." + name;
    }

    /**
     * get app sdk version.
     *
     * @return return version.
     */
    public static int getSdkVersion(Context context, String packageName, String activityName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return -1;
        }

        // Checked first, so a missing package returns -1 without reaching getActivityInfo.
        if (!isPackageInstalled(context, packageName)) {
            return -1;
        }

        int sdkVersion = -1;
        try {
            ComponentName componentName = new ComponentName(packageName, joinName(packageName, activityName));
            // Throws NameNotFoundException when the package has no such activity, and the catch
            // turns that into -1.
            ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
            if (activityInfo != null && activityInfo.metaData != null) {
                // A missing BD_PLATFORM_SDK_VERSION key, or a value stored as something other than
                // an int, falls back to -1.
                sdkVersion = activityInfo.metaData.getInt("BD_PLATFORM_SDK_VERSION", -1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }

}
