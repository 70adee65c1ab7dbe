/*
 * Receives Xiaomi push SDK broadcasts and maps them onto PushManager's receiver with the channel
 * name "xiaomi". Notification arrivals use type 0 and pass-through messages use type 1. Clicks are
 * first reported back to MiPushClient. Only a "register" command result leads to a success or
 * failure report; other command results are just logged.
 */
package com.tortavio.plugin.push.platform.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import app.process.util.DebugLog;
import app.push.core.PushManager;

import java.util.List;

//接入XiaoMi通道

public class XiaoMiPushReceiver extends PushMessageReceiver {

    /**
     * 接收服务器发来的命令消息的回调
     *
     * @param context 上下文
     * @param cmdMessage 服务器发来的命令消息
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage cmdMessage) {
        String command = cmdMessage.getCommand();
        List<String> arguments = cmdMessage.getCommandArguments();
        // Arguments may be null or too short; a missing position logs as null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        DebugLog.logDebug("onReceiveRegisterResult command = " + command +" resultCode = " + cmdMessage.getResultCode() + " cmdArg1 = " + cmdArg1 + " cmdArg2 = " + cmdArg2);
    }

    /**
     * 通知消息到达时的回调。
     * @param context 上下文
     * @param message 通知消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        PushManager.getReceiver().onNotificationMessageArrived(context, "xiaomi", 0, message.getNotifyId(), message.getContent());
    }

    /**
     * 接收用户点击消息的回调。
     * @param miPushMessage 通知消息
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        MiPushClient.reportMessageClicked(context, miPushMessage);
        // The type is 0 when the message was shown as a notification and 1 otherwise, matching the
        // values used for arrivals.
        int notificationType = miPushMessage.isNotified()? 0 : 1;
        PushManager.getReceiver().onNotificationMessageClicked(context, "xiaomi", notificationType, miPushMessage.getContent());
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Pass-through messages share the arrival callback, and type 1 is what tells them apart
        // from notifications.
        PushManager.getReceiver().onNotificationMessageArrived(context, "xiaomi", 1, message.getNotifyId(), message.getContent());
    }

    /**
     * 接收注册结果的回调。
     * @param context 上下文
     * @param cmdResult 返回的命令内容
     */

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage cmdResult) {
        String command = cmdResult.getCommand();
        // Other commands delivered to this callback are ignored.
        if ("register".equals(command)) {
            if (cmdResult.getResultCode() == 0L) {
                String regId = null;
                List<String> arguments =  cmdResult.getCommandArguments();
                // The regId is the first argument; without one, success is still reported, with a
                // null id.
                if (arguments != null && arguments.size() > 0) {
                    regId = arguments.get(0);
                }

                PushManager.getReceiver().onRegisterSuccess("xiaomi", regId);
            } else {
                // Any nonzero result code is reported as failure, with the code in the message.
                PushManager.getReceiver().onRegisterFailure("xiaomi", "resultCode = " + cmdResult.getResultCode());
            }
        }
    }
}
