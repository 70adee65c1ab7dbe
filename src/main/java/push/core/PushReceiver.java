/*
 * Callback contract for registration results and notification events, each tagged with the
 * platform name; DefaultPushReceiver implements it and forwards to an app-supplied instance.
 */
package push.core;

import android.content.Context;

public interface PushReceiver {

    /**
     * 用户注册成功的回调
     */
    void onRegisterSuccess(String pushPlatform, String registerID);

    /**
     * 用户注册失败的回调
     */
    void onRegisterFailure(String pushPlatform, String failureStr);

    void onNotificationArrived(Context context, String pushPlatform, int pushMode, int reason, String extra);

    void onNotificationClicked(Context context, String pushPlatform, int pushMode, String extra);
}
