/*
 * Derives notification ids from push redirects and classifies a redirect's clawUrl as a one-to-one
 * or group chat link. getNotifyId uses both classifiers to replace a chat URL with a key from its
 * user or group id, so messages in one conversation with the same title share an id; other URLs
 * are hashed whole.
 */
package com.obtara.module.push.core;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.push.bean.Redirect;

public class PushNotifyUtils {
    /**
     * Patch hook passed to every PatchProxy.proxy call below; when the proxy reports isSupported,
     * its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * messageType 为 1 时使用固定的通知 id；
     * 否则单聊按 userid，群聊按 groupid，其他按 clawUrl，与 title 拼接后取 hash
     */
    static int getNotifyId(Redirect redirect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{redirect}, null, changeQuickRedirect, true, 25094, new Class[]{Redirect.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Type 1 gets 65531, which the hash below cannot reach: the remainder lies in
        // -65529..65529, so its absolute value is in 0..65529.
        if (redirect.getMessageType() == 1) {
            return 65531;
        }
        String clawUrl = redirect.getClawUrl();
        if (isChatRedirect(redirect)) {
            clawUrl = "chat_uid_" + Uri.parse(clawUrl).getQueryParameter("userid");
        } else if (isGroupChatRedirect(redirect)) {
            clawUrl = "chat_gid_" + Uri.parse(clawUrl).getQueryParameter("groupid");
        }
        return Math.abs((redirect.getTitle() + "#" + clawUrl).hashCode() % 65530);
    }

    static boolean isChatRedirect(Redirect redirect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{redirect}, null, changeQuickRedirect, true, 25095, new Class[]{Redirect.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null or empty clawUrl, a non-hierarchical URI or a parse exception yields false; only
        // a host of exactly "chat" counts.
        if (!TextUtils.isEmpty(redirect.getClawUrl())) {
            try {
                Uri parse = Uri.parse(redirect.getClawUrl());
                if (!parse.isHierarchical() || !CommonUtils.isEqual("chat", parse.getHost())) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    static boolean isGroupChatRedirect(Redirect redirect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{redirect}, null, changeQuickRedirect, true, 25096, new Class[]{Redirect.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!TextUtils.isEmpty(redirect.getClawUrl())) {
            try {
                Uri parse = Uri.parse(redirect.getClawUrl());
                // Same test as isChatRedirect but for host "groupchat", so one URL never satisfies
                // both.
                if (!parse.isHierarchical() || !CommonUtils.isEqual("groupchat", parse.getHost())) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
