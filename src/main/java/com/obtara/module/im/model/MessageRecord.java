/*
 * Holds a conversation id together with a TopicMessage. Both are fixed at construction, and the
 * class gives no accessors for them.
 */
package com.obtara.module.im.model;

import com.obtara.common.service.im.bean.TopicMessage;

public class MessageRecord {

    private final String conversationId;
    private final TopicMessage topicMessage;

    public MessageRecord(String conversationId, TopicMessage topicMessage) {
        this.conversationId = conversationId;
        this.topicMessage = topicMessage;
    }
}
