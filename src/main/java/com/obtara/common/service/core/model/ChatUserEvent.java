package com.obtara.common.service.core.model;

/**
 * Posted when the user follows, unfollows or blocks someone, so lists showing that user refresh.
 */
public class ChatUserEvent {

    public static final int TYPE_FOLLOW = 1;
    public static final int TYPE_UNFOLLOW = 2;
    public static final int TYPE_BLOCK = 3;

    private final String userId;
    private final int type;

    public ChatUserEvent(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }
}
