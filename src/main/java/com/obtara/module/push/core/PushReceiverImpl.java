/*
 * Receives push SDK callbacks and routes them. Registration success and failure update
 * BindClientIdController's ids. An arriving message is reported and, for type 1, shown through
 * NotificationCache, except for chat messages while an activity is in the foreground. Its
 * notification id is then indexed under the link host. A tapped message opens its link through the
 * "/core/AppLinks" route and the click is reported.
 */
package com.obtara.module.push.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.utils.DeviceInfo;
import com.obtara.common.service.push.bean.Redirect;

import app.push.core.PushReceiver;
import app.process.util.DebugLog;

public class PushReceiverImpl implements PushReceiver {
    @Override
    public void onRegisterSuccess(String pushPlatform, String registerId) {
        DebugLog.logWarn("PushReceiver onRegisterSuccess： pushPlatform = " + pushPlatform + " registerID = " + registerId);
        BindClientIdController.getInstance().onRegisterSuccess(pushPlatform, registerId);
    }

    @Override
    public void onRegisterFailure(String pushPlatform, String failureStr) {
        DebugLog.logWarn("PushReceiver onRegisterFailure： pushPlatform = " + pushPlatform + " failureStr = " + failureStr);
        BindClientIdController.getInstance().removeToken(pushPlatform);
    }

    @Override
    public void onNotificationMessageArrived(Context context,
                                             String pushPlatform,
                                             int messageType,
                                             int notifyId,
                                             String redirectStr) {
        // The redirect is built with a key that joinKey makes from the platform and message type.
        Redirect redirect = Redirect.build(redirectStr, PushNotificationReporter.joinKey(pushPlatform, messageType));
        // Arrival is reported before the display checks, so suppressed chat messages are still
        // reported.
        PushNotificationReporter.reportPushArrived(context, redirect);
        if ((messageType == 1)) {
            // Chat messages are not shown while an activity is in the foreground
            if (NotificationIdHelper.isChatRedirect(redirect) && DeviceInfo.hasTopActivity()) {
                return;
            }
            NotificationCache.handleRedirect(context, redirect);
        }
        // Runs for every message type, including suppressed chat messages, so openMessage can
        // later clear ids by host.
        NotificationCache.bindNotifyId(redirect.getClawUrlHost(), notifyId);
    }

    @Override
    public void onNotificationMessageClicked(Context context,
                                             String pushPlatform,
                                             int messageType,
                                             String redirectStr) {
        // Empty payloads are ignored, with no navigation and no report.
        if (!TextUtils.isEmpty(redirectStr)) {
            Redirect redirect = Redirect.build(redirectStr, PushNotificationReporter.joinKey(pushPlatform, messageType));
            ARouter.getInstance().build("/core/AppLinks")
                    .withString("uri", redirect.getClawUrl())
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
            PushPlugin.getProvider().openRedirect(context, redirect);
        }
    }

}
