/*
 * Receives vivo push SDK callbacks and forwards them to PushManager's receiver under the channel
 * name "vivo". A tapped notification passes its skip content with type 0. A new registration id is
 * reported as success first, then saved through VivoTokenStore under tokenPrefKey.
 */
package com.tortavio.plugin.push.platform.vivo;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.core.PushManager;

//接入VIVO通道
public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {
    public static String tokenPrefKey = "pref_vivo_token";

    /**
     * 通知消息被点击时的回调。
     *
     * @param context context 上下文
     * @param msg     the message object message对象
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        String skipContent = msg.getSkipContent();
        PushManager.getReceiver().onNotificationMessageClicked(context, "vivo", 0, skipContent);
    }

    @Override
    public void onReceiveRegId(Context context, String vivoToken) {
        PushManager.getReceiver().onRegisterSuccess("vivo", vivoToken);
        VivoTokenStore.saveToken(tokenPrefKey, vivoToken);
    }
}
