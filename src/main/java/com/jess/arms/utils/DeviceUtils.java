/*
 * Answers device questions from display metrics, the connectivity service and the build fields.
 * dp2px and openPermissionSettingActivity take their context from ArmsUtils.getContext() instead
 * of a parameter.
 */
package com.jess.arms.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Screen sizes, network state, the device's maker and the app's settings page.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Adding 0.5 before the cast rounds to nearest for positive values: 10 dp at density 2.75 is
     * 27.5, which gives 28.
     */
    public static int dp2px(float dp) {
        return (int) (dpToPixel(ArmsUtils.getContext(), dp) + 0.5f);
    }

    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens this app's page in the system settings, where the user can grant permissions.
     */
    public static void openPermissionSettingActivity() {
        Context context = ArmsUtils.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // The flag is needed because starting an activity from a non-activity context requires a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True when the manufacturer or the brand field equals the name, ignoring case. A null field
     * just fails its half of the test.
     */
    private static boolean isMaker(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(name)
                || Build.BRAND != null && Build.BRAND.equalsIgnoreCase(name);
    }

    public static boolean isHuaweiDevice() {
        return isMaker("huawei") || isMaker("honor");
    }

    public static boolean isXiaomiDevice() {
        return isMaker("xiaomi") || isMaker("redmi");
    }

    public static boolean isOppoDevice() {
        return isMaker("oppo");
    }

    public static boolean isVivoDevice() {
        return isMaker("vivo");
    }

    public static boolean isSamsungDevice() {
        return isMaker("samsung");
    }

    /**
     * Mate 20 series models (HMA, LYA, EVR).
     */
    public static boolean isHuaweiMate20() {
        // A null model becomes empty and so matches no prefix. Upper-casing lets lower-case model
        // strings match.
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase();
        return isHuaweiDevice() && (model.startsWith("HMA-") || model.startsWith("LYA-") || model.startsWith("EVR-"));
    }
}
