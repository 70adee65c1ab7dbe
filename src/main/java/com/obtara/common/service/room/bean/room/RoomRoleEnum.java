package com.obtara.common.service.room.bean.room;

/**
 * A user's role in a room, ordered by rights.
 */
public enum RoomRoleEnum {
    visitor(0),
    member(1),
    manager(2),
    leader(3);

    private final int value;

    RoomRoleEnum(int value) {
        this.value = value;
    }

    /** The number the server uses. */
    public int getValue() {
        return value;
    }
}
