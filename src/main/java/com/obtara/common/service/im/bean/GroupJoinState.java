package com.obtara.common.service.im.bean;

/**
 * Whether the user is in a group.
 */
public enum GroupJoinState {
    notjoined(0),
    // a request waiting for the group's check
    verify(1),
    // as GroupDetailBean.joined() reads it
    joined(2);

    private final int value;

    GroupJoinState(int value) {
        this.value = value;
    }

    /** The number the server uses. */
    public int getValue() {
        return value;
    }
}
