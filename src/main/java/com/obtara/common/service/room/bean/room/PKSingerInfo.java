/*
 * Pairs a PK singer's RoomUserInfo with a life count. Gson reads them from the keys "life" and
 * "userinfo"; MicUserModel maps its user from the same "userinfo" key.
 */
package com.obtara.common.service.room.bean.room;

import java.io.Serializable;

/**
 * pk的歌手的信息
 */
public class PKSingerInfo implements Serializable {
    private static final long serialVersionUID = 201611952018782704L;
    private int life;
    private RoomUserInfo userinfo;

    public int getLife() {
        return life;
    }

    public RoomUserInfo getUserinfo() {
        return userinfo;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public void setUserinfo(RoomUserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
