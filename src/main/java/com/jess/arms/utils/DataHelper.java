/*
 * Reads and writes strings and booleans in one private preferences file. Writes use apply(), so
 * they are saved in the background while a later get in the same process already sees them.
 */
package com.jess.arms.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's "config" preferences.
 */
public final class DataHelper {
    private static final String SP_NAME = "config";

    private DataHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setStringSF(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getStringSF(Context context, String key) {
        // A missing key reads as null here and as false in getBoolean.
        return prefs(context).getString(key, null);
    }

    public static void setBoolen(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }
}
