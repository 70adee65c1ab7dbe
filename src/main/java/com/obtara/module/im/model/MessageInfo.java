/*
 * Message summary for a user and a work, built in one of two shapes. The text form sets timestamp
 * to -1, and the timestamp form sets content to the string "-1", so each instance carries only one
 * of the two values.
 */
package com.obtara.module.im.model;

public class MessageInfo {

    private final String userId;
    private final String avatarUrl;
    private final String content;
    private final String workId;
    /**
     * This is the only field not declared final, but nothing in this class changes it after
     * construction.
     */
    private long timestamp;

    public MessageInfo(String userId, String avatarUrl, String content, String workId) {
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.content = content;
        this.workId = workId;
        this.timestamp = -1;
    }

    public MessageInfo(String userId, String avatarUrl, long timestamp, String workId) {
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.content = "-1";
        this.workId = workId;
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public String getWorkId() {
        return workId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
