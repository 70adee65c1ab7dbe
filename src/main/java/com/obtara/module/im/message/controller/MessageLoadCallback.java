package com.obtara.module.im.message.controller;

import com.obtara.common.service.im.bean.TopicMessage;

import java.util.List;

/** Told by the chat's message controller about unread and newly arrived messages of others. */
public interface MessageLoadCallback {
    void onUnreadMessagesLoaded(List<TopicMessage> unreadMessages);

    void onIncomingMessages(List<TopicMessage> messages);
}
