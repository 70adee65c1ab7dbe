package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Stand-in for the OPPO/Heytap push SDK. The phone has no Heytap push service: isSupportPush
 * answers false and nothing registers.
 */
public class HeytapPushManager {
    public static void init(Context context, boolean debug) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
    }

    public static void requestNotificationPermission() {
    }

    public static void getRegister() {
    }

    public static void clearNotifications() {
    }
}
