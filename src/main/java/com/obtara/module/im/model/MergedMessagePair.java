/*
 * Pairs a TopicMessage with an AutoMergeMessage. Both are set only in the constructor, stored as
 * given including null, and read back through getters.
 */
package com.obtara.module.im.model;

import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.im.bean.TopicMessage;

public class MergedMessagePair {

    private TopicMessage topicMessage;

    private AutoMergeMessage autoMergeMessage;

    public MergedMessagePair(TopicMessage topicMessage, AutoMergeMessage autoMergeMessage) {
        this.topicMessage = topicMessage;
        this.autoMergeMessage = autoMergeMessage;
    }

    public AutoMergeMessage getAutoMergeMessage() {
        return autoMergeMessage;
    }

    public TopicMessage getTopicMessage() {
        return topicMessage;
    }
}
