/*
 * Message-list row that wraps one UserTopic, reported as TYPE_USER_TOPIC (3).
 */
package com.obtara.module.im.message.maintab.entity;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.module.im.message.models.UserTopic;

public class UserTopicItem implements IMsgListItem {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final UserTopic userTopic;

    public UserTopicItem(@NonNull UserTopic topic) {
        this.userTopic = topic;
    }

    @Override
    public int getItemType() {
        return TYPE_USER_TOPIC;
    }
}
