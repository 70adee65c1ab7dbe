/*
 * Reports push notification events. A click goes both to the push server through PushApi and to
 * the action-node statistics. An arrival is reported the same way, but only when the Redirect asks
 * for a callback. Each method starts the server request without keeping its subscription, leaves
 * errors to ToastErrorObserver, then logs the Redirect for debugging. Neither method reads its
 * context argument.
 */
package com.obtara.module.push.core;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.service.push.bean.Redirect;
import com.obtara.module.push.api.PushApi;

import app.process.util.DebugLog;

/**
 * Notification 消息上报
 *
 */

public class PushNotificationReporter {

    //格式为“messageId_時間range”
    static String joinKey(String messageId, int timeRange) {
        // Builds a key from the message id and a time range, e.g. "abc" with 3 gives "abc_3".
        return messageId + "_" + timeRange;
    }

    /**
     * 消息点击上报
     */
    @SuppressLint("CheckResult")
    static void reportNotificationClick(Context context, Redirect redirect) {
        // The request is not tied to any lifecycle and the returned subscription is dropped, hence
        // the CheckResult suppression.
        PushApi.reportClick(redirect)
                .subscribeWith(new ToastErrorObserver<>());
        ActionNodeReport.reportClick("push", "click", MapUtil.toMultiMap(
                MapUtil.KV.of("messageId", redirect.getMessageId()),
                MapUtil.KV.of("title", redirect.getTitle()),
                MapUtil.KV.of("body", redirect.getBody()),
                MapUtil.KV.of("source", redirect.getSource()),
                MapUtil.KV.of("clawUrl", redirect.getClawUrl()),
                MapUtil.KV.of("tag", redirect.getTag())));

        DebugLog.logDebug("PushReceiver onNotificationMessageClicked：push 通知点击接口上报 redirect = " + redirect);

    }

    /**
     * 消息到达上报
     */
    @SuppressLint("CheckResult")
    static void reportPushArrived(Context context, Redirect redirect) {
        // Arrivals are reported only for messages flagged for callback; otherwise nothing is sent
        // or logged.
        if (redirect.isCallBack()){
            PushApi.pushCallback(redirect)
                    .subscribeWith(new ToastErrorObserver<>());
            // Recorded under the "callback" action with the same fields as a click report.
            ActionNodeReport.reportClick("push", "callback", MapUtil.toMultiMap(
                    MapUtil.KV.of("messageId", redirect.getMessageId()),
                    MapUtil.KV.of("title", redirect.getTitle()),
                    MapUtil.KV.of("body", redirect.getBody()),
                    MapUtil.KV.of("source", redirect.getSource()),
                    MapUtil.KV.of("clawUrl", redirect.getClawUrl()),
                    MapUtil.KV.of("tag", redirect.getTag())));
            DebugLog.logDebug("PushReceiver reportPushMessageArrived：push 通知到达接口上报 redirect = " + redirect);
        }
    }
}
