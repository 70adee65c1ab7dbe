package com.obtara.common.service.room.bean.room;

import java.io.Serializable;

/**
 * One line of the room's rank ticker; type 1 is a rank change, shown with the rank icon.
 */
public class RankContent implements Serializable {

    private int type;
    private String msg;

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
