/*
 * Holds the data for an audience finish page: an owner relation code plus a list of per-user
 * entries. Each entry pairs a RoomUserInfo with a watch duration and its own relation code. Both
 * classes are Serializable holders whose state changes only through their setters.
 */
package com.obtara.module.room.mvp.model;

import com.obtara.common.service.room.bean.room.RoomUserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AudienceFinishPageModel implements Serializable {

    /**关注状态*/
    private int relationOwner;
    /**
     * Null until setUserList runs. Declaring ArrayList rather than List keeps the field's type
     * Serializable along with the outer class.
     */
    private ArrayList<AudienceFinishPageItem> userList;

    public int getRelationOwner() {
        return relationOwner;
    }

    public ArrayList<AudienceFinishPageItem> getUserList() {
        return userList;
    }

    public void setRelationOwner(int relationOwner) {
        this.relationOwner = relationOwner;
    }

    public void setUserList(ArrayList<AudienceFinishPageItem> userList) {
        this.userList = userList;
    }

    public static class AudienceFinishPageItem implements Serializable{

        /**观看时长*/
        private int duration;

        /**关注状态*/
        private int relation;

        private RoomUserInfo userinfo;

        public int getDuration() {
            return duration;
        }

        public int getRelation() {
            return relation;
        }

        public RoomUserInfo getUserinfo() {
            return userinfo;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setRelation(int relation) {
            this.relation = relation;
        }

        public void setUserinfo(RoomUserInfo userinfo) {
            this.userinfo = userinfo;
        }
    }
}
