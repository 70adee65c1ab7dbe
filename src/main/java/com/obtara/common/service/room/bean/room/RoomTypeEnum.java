package com.obtara.common.service.room.bean.room;

/**
 * The room's play mode (RoomInfo.getPlayMode()).
 */
public enum RoomTypeEnum {
    KTV(1),
    PK(2),
    MIC(3);

    private final int value;

    RoomTypeEnum(int value) {
        this.value = value;
    }

    /** The number the server uses. */
    public int getValue() {
        return value;
    }
}
