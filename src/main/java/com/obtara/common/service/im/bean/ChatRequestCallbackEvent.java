/*
 * Event pairing a fixed target id, action string and list of topic messages. sourceId is the only
 * mutable field and stays null until setSourceId is called.
 */
package com.obtara.common.service.im.bean;

import java.util.List;

public class ChatRequestCallbackEvent {
    private final String targetId;
    private final String action;
    private final List<? extends TopicMessage> messages;
    private String sourceId;

    public ChatRequestCallbackEvent(String targetId, String action, List<? extends TopicMessage> messages) {
        this.targetId = targetId;
        this.action = action;
        // Stores the caller's list by reference, so later changes to that list show through
        // getMessages.
        this.messages = messages;
    }

    public String getAction() {
        return action;
    }

    public List<? extends TopicMessage> getMessages() {
        return messages;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
