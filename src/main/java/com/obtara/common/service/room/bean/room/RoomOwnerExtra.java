package com.obtara.common.service.room.bean.room;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here, so Java derives one from the class shape.
 */
public class RoomOwnerExtra implements Serializable {
    public int issing;
    public int mute;
}
