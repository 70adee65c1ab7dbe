package com.obtara.common.service.im.bean;

/**
 * A member's role in a group, ordered by rights.
 */
public enum GroupRole {
    visitor(0, "访客"),
    member(1, "成员"),
    manager(2, "管理员"),
    leader(3, "群主");

    private final int value;
    private final String label;

    GroupRole(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /** The role as the group screens show it. */
    public String getName() {
        return label;
    }

    /** The number the server uses. */
    public int getValue() {
        return value;
    }
}
