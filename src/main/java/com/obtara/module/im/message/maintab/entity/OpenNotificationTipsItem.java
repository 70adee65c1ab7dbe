/*
 * Marker row that asks the message list to show the notification tip, reported as
 * TYPE_OPEN_NOTIFICATION_TIPS (1).
 */
package com.obtara.module.im.message.maintab.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class OpenNotificationTipsItem implements IMsgListItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getItemType() {
        return TYPE_OPEN_NOTIFICATION_TIPS;
    }
}
