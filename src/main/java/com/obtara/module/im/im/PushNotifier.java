/*
 * Shows and cancels chat notifications through the push provider looked up by ARouter path. Two
 * static maps keyed by "scheme_userid" share state across all calls: unreadCounts tallies messages
 * per conversation, and pendingRedirects keeps the latest Redirect per conversation so it can be
 * cancelled later. showNotification adds to both maps, clearNotifications empties both, and
 * cancelNotifications removes a single key from each.
 */
package com.obtara.module.im.im;

import android.content.Context;
import android.net.Uri;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.MapUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.push.bean.Redirect;
import com.obtara.common.service.push.service.IPushProvider;
import com.obtara.module.core.component.components.navigation.RouteUriBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PushNotifier {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so counts persist across calls until that conversation is cancelled or everything is
     * cleared.
     */
    private static Map<String, Integer> unreadCounts = new HashMap();
    private static Map<String, Redirect> pendingRedirects = new HashMap();

    static void showNotification(Context context, String sendtime, String toUserName, String userid, String scheme) {

        if (PatchProxy.proxy(new Object[]{context, sendtime, toUserName, userid, scheme}, (Object) null, changeQuickRedirect, true, 16438, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        int totalPush = 0;
        // Joins page type and user id, e.g. scheme "p" and userid "7" give "p_7";
        // cancelNotifications expects keys in the same form.
        String schemeUnique = scheme + "_" + userid;
        if (unreadCounts.containsKey(schemeUnique)) {
            unreadCounts.put(schemeUnique, Integer.valueOf(unreadCounts.get(schemeUnique) + 1));
        } else {
            unreadCounts.put(schemeUnique, 1);
        }

        // With several conversations, the body sums all counts and states the number of senders:
        // {"p_7":2, "p_9":1} gives "2个好友发来3条新消息". With one conversation, it uses that
        // conversation's count, prefixed by toUserName or by "你有" when the name is null.
        int maxPush = unreadCounts.size();
        if (maxPush > 1) {
            for (Map.Entry<String, Integer> entry : unreadCounts.entrySet()) {
                totalPush += entry.getValue().intValue();
            }
            sb.append(maxPush + "个好友发来");
        } else {
            if (unreadCounts != null && unreadCounts.get(schemeUnique) != null) {
                totalPush = unreadCounts.get(schemeUnique);
            }
            if (toUserName == null) {
                sb.append("你有");
            } else {
                sb.append(toUserName + "发来");
            }
        }

        StringBuilder append = sb.append(totalPush + "条新消息");
        Redirect redirect = new Redirect();
        redirect.setMessageType(1);
        // sendtime becomes the title; the tap target is a route URI built from "claw", "chat",
        // userid and pageType.
        redirect.setTitle(sendtime);
        redirect.setBody(append.toString());
        Uri chatUrl = RouteUriBuilder.buildUri("claw", "chat", MapUtil.toMultiMap(MapUtil.KV.of("userid", userid), MapUtil.KV.of("pageType", scheme)));
        redirect.setClawUrl(chatUrl.toString());
        redirect.setIsLogin(1);
        // Replaces any earlier Redirect for this conversation, so only the newest one is cancelled
        // individually later.
        pendingRedirects.put(schemeUnique, redirect);
        ((IPushProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/push/service").navigation()).showNotification(context, redirect);
    }

    /**
     * Cancels each stored redirect, then everything tagged "chat", and resets both maps so the
     * next notification counts from 1 again.
     */
    public static void clearNotifications(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 16439, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        IPushProvider pushService = (IPushProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/push/service").navigation();
        for (Redirect redirect : pendingRedirects.values()) {
            pushService.cancelNotification(context, redirect);
        }
        pushService.cancelNotificationsByTag(context, "chat");
        pendingRedirects.clear();
        unreadCounts.clear();
    }

    public static void cancelNotifications(String schemeUnique) {
        if (PatchProxy.proxy(new Object[]{schemeUnique}, (Object) null, changeQuickRedirect, true, 16440, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        IPushProvider pushService = (IPushProvider) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/push/service").navigation();
        // Entries are removed through the iterator to avoid ConcurrentModificationException. Keys
        // are unique, so at most one entry matches, and a matching entry whose Redirect is null
        // stays in place along with its count. Cancellation uses the application context from
        // ArmsUtils.
        Iterator<Map.Entry<String, Redirect>> it = pendingRedirects.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Redirect> next = it.next();
            if (CommonUtils.isEqual(next.getKey(), schemeUnique)) {
                Redirect redirect = (Redirect) next.getValue();
                if (redirect != null) {
                    pushService.cancelNotification(ArmsUtils.getContext(), redirect);
                    it.remove();
                    unreadCounts.remove(next.getKey());
                }
            }
        }
    }


}
