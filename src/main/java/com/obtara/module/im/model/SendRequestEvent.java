package com.obtara.module.im.model;

/** Posted when a chat sends a text: what was sent, to which conversation, under which name. */
public class SendRequestEvent {
    private final String content;
    private final String sessionId;
    private final String nickname;

    public SendRequestEvent(String content, String sessionId, String nickname) {
        this.content = content;
        this.sessionId = sessionId;
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getNickname() {
        return nickname;
    }
}
