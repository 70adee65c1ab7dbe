/*
 * Declares a TopicMessage subclass with no fields of its own. Its three constructors hand an empty
 * state, a stored MessageEntry, or another TopicMessage straight to the base constructors.
 */
package com.obtara.module.im.message.models;

import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;

/**
 * 直播间消息模型
 */
public class MessageEasyLiveModel extends TopicMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public MessageEasyLiveModel() {
    }

    /**
     * @param messageEntry  数据库保存条目
     */
    public MessageEasyLiveModel(MessageEntry messageEntry) {
        super(messageEntry);
    }

    public MessageEasyLiveModel(TopicMessage message) {
        super(message);
    }
}
