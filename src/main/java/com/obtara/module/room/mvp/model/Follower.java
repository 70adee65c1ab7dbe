/*
 * Maps a JSON feed entry into a Serializable holder using Gson SerializedName keys. It holds a
 * feed id, a type, a rank, an untyped extra value and a nested RoomUserBase. RoomUserBase carries
 * the user's info, a room URL and a play mode. Values are only stored and returned; no method
 * checks or transforms them.
 */
package com.obtara.module.room.mvp.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.room.bean.room.RoomUserInfo;

import java.io.Serializable;

public class Follower implements Serializable {

    @SerializedName("feedid")
    private String feedid;
    @SerializedName("roomUserBase")
    private RoomUserBase roomUserBase;
    @SerializedName("type")
    private String type;
    /**
     * Declared as Object, so Gson fills it with its generic mapping of whatever JSON arrives, such
     * as a map, list, string or number.
     */
    @SerializedName("extra")
    private Object extra;
    @SerializedName("rank")
    private int rank;

    public Object getExtra() {
        return extra;
    }

    public String getFeedid() {
        return feedid;
    }

    public int getRank() {
        return rank;
    }

    public RoomUserBase getRoomUserBase() {
        return roomUserBase;
    }

    public String getType() {
        return type;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRoomUserBase(RoomUserBase roomUserBase) {
        this.roomUserBase = roomUserBase;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class RoomUserBase implements Serializable {

        /**
         * The JSON key userBase differs from the field name, so changing it changes which value
         * lands in userInfo.
         */
        @SerializedName("userBase")
        private RoomUserInfo userInfo;
        @SerializedName("roomUrl")
        private String roomUrl;
        /**
         * No annotation, so Gson matches this field on its own name.
         */
        private int playmode;

        public int getPlaymode() {
            return playmode;
        }

        public String getRoomUrl() {
            return roomUrl;
        }

        public RoomUserInfo getUserInfo() {
            return userInfo;
        }

        public void setPlaymode(int playmode) {
            this.playmode = playmode;
        }

        public void setRoomUrl(String roomUrl) {
            this.roomUrl = roomUrl;
        }

        public void setUserInfo(RoomUserInfo userInfo) {
            this.userInfo = userInfo;
        }

    }

}
