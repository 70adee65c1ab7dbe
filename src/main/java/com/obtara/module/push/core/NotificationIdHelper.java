/*
 * Derives notification ids from redirects so that related messages replace each other in the tray.
 * Message type 1 always gets the fixed id 65531. Other messages hash the title plus a key (the
 * chat user id for chat links, otherwise the link) into 0..65529, so they never get the fixed id.
 * isChatRedirect treats a link as chat when it is hierarchical and its host is "chat".
 */
package com.obtara.module.push.core;

import android.net.Uri;
import android.text.TextUtils;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.push.bean.Redirect;

class NotificationIdHelper {

    static int computeNotificationId(Redirect redirect) {
        if (redirect.getMessageType() == 1) {
            return 0xffff - 4;
        } else {
            String internalKey = redirect.getClawUrl();
            // Chat notifications from the same user share one id
            if (NotificationIdHelper.isChatRedirect(redirect)) {
                Uri uri = Uri.parse(internalKey);
                String chatId = uri.getQueryParameter("userid");
                internalKey = "chat_uid_" + chatId;
            }
            // The remainder of a hash by 65530 lies between -65529 and 65529, and abs maps it into
            // 0..65529. Two chat messages with the same title and userid get the same id.
            return Math.abs((redirect.getTitle() + "#" + internalKey).hashCode() % (0xffff - 5));
        }
    }

    static boolean isChatRedirect(Redirect redirect) {
        boolean isChatRedirect = false;
        String uriStr = redirect.getClawUrl();
        if (!TextUtils.isEmpty(uriStr)) {
            try {
                Uri uri = Uri.parse(redirect.getClawUrl());
                isChatRedirect = uri.isHierarchical() && ValidationUtils.isEqual("chat", uri.getHost());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isChatRedirect;
    }
}
