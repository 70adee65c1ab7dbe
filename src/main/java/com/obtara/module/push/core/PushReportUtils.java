/*
 * Reports push events to the server through PushApi and to the local action-node statistics, and
 * builds string keys. reportCallback sends only for redirects flagged as callbacks, while
 * reportClick sends every time; both attach the same six redirect fields and log the redirect.
 */
package com.obtara.module.push.core;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.ToastingObserver;
import com.obtara.common.service.push.bean.Redirect;
import com.obtara.module.push.remote.PushApi;

import app.util.PushLog;

/**
 * description: 上报统计工具
 */

public class PushReportUtils {
    /**
     * Patch hook checked at the top of each method; a supported patch result skips the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The value returned by subscribeWith is discarded, and this annotation keeps lint from
     * flagging it.
     */
    @SuppressLint("CheckResult")
    static void reportCallback(Context context, Redirect redirect) {
        if (PatchProxy.proxy(new Object[]{context, redirect}, null, changeQuickRedirect, true, 25098, new Class[]{Context.class, Redirect.class}, Void.TYPE).isSupported) {
            return;
        }
        // Redirects without the callback flag produce no request, statistic or log.
        if (redirect.isCallBack()) {
            // The observer is not kept, so this request cannot be cancelled from here.
            PushApi.reportPushCallback(redirect).subscribeWith(new ToastingObserver<>());
            // Recorded as a "push" click with action "callback", carrying messageId, title, body,
            // source, clawUrl and tag.
            ActionNodeReport.reportClick("push", "callback", MapUtil.toMultiMap(MapUtil.KV.c("messageId", redirect.getMessageId()), MapUtil.KV.c("title", redirect.getTitle()), MapUtil.KV.c("body", redirect.getBody()), MapUtil.KV.c("source", redirect.getSource()), MapUtil.KV.c("clawUrl", redirect.getClawUrl()), MapUtil.KV.c("tag", redirect.getTag())));
            PushLog.info("PushReceiver reportPushMessageArrived：push 通知到达接口上报 redirect = " + redirect);
        }
    }

    @SuppressLint("CheckResult")
    static void reportClick(Context context, Redirect redirect) {
        if (PatchProxy.proxy(new Object[]{context, redirect}, null, changeQuickRedirect, true, 25099, new Class[]{Context.class, Redirect.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike reportCallback, there is no flag check, so every call sends a request and a
        // statistic.
        PushApi.reportPushClick(redirect).subscribeWith(new ToastingObserver<>());
        ActionNodeReport.reportClick("push", "click", MapUtil.toMultiMap(MapUtil.KV.c("messageId", redirect.getMessageId()), MapUtil.KV.c("title", redirect.getTitle()), MapUtil.KV.c("body", redirect.getBody()), MapUtil.KV.c("source", redirect.getSource()), MapUtil.KV.c("clawUrl", redirect.getClawUrl()), MapUtil.KV.c("tag", redirect.getTag())));
        PushLog.info("PushReceiver onNotificationMessageClicked：push 通知点击接口上报 redirect = " + redirect);
    }

    /**
     * Joins with an underscore, e.g. buildKey("push", 3) gives "push_3"; a null str gives
     * "null_3".
     */
    static String buildKey(String str, int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str, new Integer(i)}, null, changeQuickRedirect, true, 25097, new Class[]{String.class, Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return str + "_" + i;
    }
}
