package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.jess.arms.utils.ArmsUtils;
import com.utils.uuid.UuidUtils;

/**
 * Click throttling and the device identifiers the statistics reports carry.
 */
public final class ClickUtils {

    private ClickUtils() {
    }

    /** True for a second tap within 800 ms of the last accepted one. */
    public static boolean isFastClick() {
        return ThrottleUtils.isFastClick();
    }

    /** The system's ANDROID_ID of this device ("" when the system has none). */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        Context context = ArmsUtils.getContext();
        String id = context == null ? null
            : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A stable id of this install on this device: ANDROID_ID, else the install's own uuid. */
    public static String getDeviceId() {
        String id = getAndroidId();
        return TextUtils.isEmpty(id) ? UuidUtils.getUuid() : id;
    }
}
