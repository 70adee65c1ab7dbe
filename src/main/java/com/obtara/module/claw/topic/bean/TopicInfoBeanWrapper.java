/*
 * Wraps a single TopicInfoBean under the field name topic, matching a payload in which the topic
 * statistics sit inside an outer object.
 */
package com.obtara.module.claw.topic.bean;

import java.io.Serializable;

public class TopicInfoBeanWrapper implements Serializable {
    private static final long serialVersionUID = -797101389089002418L;
    private TopicInfoBean topic;

    public TopicInfoBean getTopic() {
        return topic;
    }

    public void setTopic(TopicInfoBean topic) {
        this.topic = topic;
    }
}
