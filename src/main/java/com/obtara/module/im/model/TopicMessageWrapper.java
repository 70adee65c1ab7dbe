/*
 * Wraps a single TopicMessage, which is set in the constructor and read back through
 * getTopicMessage.
 */
package com.obtara.module.im.model;

import com.obtara.common.service.im.bean.TopicMessage;

public class TopicMessageWrapper {

    private TopicMessage topicMessage;

    public TopicMessageWrapper(TopicMessage topicMessage) {
        this.topicMessage = topicMessage;
    }

    public TopicMessage getTopicMessage() {
        return topicMessage;
    }

}
