/*
 * Serializable pair of an integer relation code and a RoomUserInfo, read and written only through
 * its getters and setters.
 */
package com.obtara.module.room.mvp.model;

import com.obtara.common.service.room.bean.room.RoomUserInfo;

import java.io.Serializable;

public class  AudienceModel implements Serializable{

    /**
     * Pinned so Java serialization does not derive its own UID from the class shape.
     */
    private static final long serialVersionUID = 8110661046700610239L;

    private int relation;
    private RoomUserInfo userinfo;

    public int getRelation() {
        return relation;
    }

    public RoomUserInfo getUserInfo() {
        return userinfo;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setUserInfo(RoomUserInfo userinfo) {
        this.userinfo = userinfo;
    }
}
