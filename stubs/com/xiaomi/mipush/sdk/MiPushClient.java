package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi MiPush SDK client. There is no MiPush service here: registering and
 * the alias/topic calls reach no server, so no PushMessageReceiver callback ever comes.
 */
public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unsetAlias(Context context, String alias, String category) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }

    public static void reportMessageClicked(Context context, MiPushMessage message) {
    }
}
