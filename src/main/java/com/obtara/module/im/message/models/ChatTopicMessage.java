/*
 * Serializable topic share card holding only a skin id and a topic name.
 */
package com.obtara.module.im.message.models;

import java.io.Serializable;

public class ChatTopicMessage implements Serializable {
    private static final long serialVersionUID = 8121842351802004322L;
    private String skinid;
    private String topicName;

    public String getSkinid() {
        return skinid;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setSkinid(String skinid) {
        this.skinid = skinid;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
