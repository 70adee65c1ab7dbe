package com.utils.uuid;

import android.content.Context;
import android.content.SharedPreferences;

import com.jess.arms.utils.ArmsUtils;

import java.util.UUID;

/**
 * This install's id, sent as the UUID header of downloads and statistics: made once, then kept in
 * the app's preferences.
 */
public final class UuidUtils {
    private static final String PREFS = "device_uuid";
    private static String uuid;

    private UuidUtils() {
    }

    public static synchronized String getUuid() {
        if (uuid == null) {
            SharedPreferences prefs = ArmsUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            uuid = prefs.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }
}
