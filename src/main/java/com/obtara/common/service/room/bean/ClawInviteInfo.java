package com.obtara.common.service.room.bean;

import java.io.Serializable;

/**
 * A room invitation read from a clipboard password: the room's URL and whether it has closed.
 */
public class ClawInviteInfo implements Serializable {

    private String url;
    private boolean roomClose;

    public String getUrl() {
        return url;
    }

    public boolean isRoomClose() {
        return roomClose;
    }
}
