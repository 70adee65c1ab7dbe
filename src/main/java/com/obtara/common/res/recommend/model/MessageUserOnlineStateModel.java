/*
 * Gson maps a JSON payload here: its "users" array becomes a list of per-user entries, and each
 * entry carries a user id, an online status, a room URL and a room play mode. Both classes are
 * Serializable and declare fixed serialVersionUID values, so the stored version id does not shift
 * when members change.
 */
package com.obtara.common.res.recommend.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageUserOnlineStateModel implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -1533560113816192234L;
    /**
     * The JSON key is users, not list; if that key is absent, Gson leaves this field null.
     */
    @SerializedName("users")
    private ArrayList<OnlineRoomStateItem> list;

    public ArrayList<OnlineRoomStateItem> getList() {
        return list;
    }

    public void setList(ArrayList<OnlineRoomStateItem> list) {
        this.list = list;
    }

    public static class OnlineRoomStateItem implements Serializable {

        /**
         * These constants are meant to be compared with roomPlayMode, so they must match the
         * numbers in the JSON, because Gson copies the raw int without checking it.
         */
        public static final int ROOM_KTV_TYPE = 1;// ktv room
        public static final int ROOM_PK_TYPE = 2;
        public static final int ROOM_MIC_TYPE = 3;//麦序房间  ktv多人房
        private static final long serialVersionUID = -6324240199110208825L;
        /**
         * Gson fills each field from its annotated key. An absent key leaves the primitives at 0
         * and roomUrl null.
         */
        @SerializedName("userId")
        private long userId;//用户id

        @SerializedName("onlineStatus")
        private int onlineStatus;// 用户的在线状态
        @SerializedName("roomUrl")
        private String roomUrl;

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * When the key is absent, the value stays 0, which matches none of the three room
         * constants.
         */
        @SerializedName("roomPlayMode")
        private int roomPlayMode;//当前用户，在房间内的类别,1:歌房，2:pk,3：麦序房

        public int getOnlineStatus() {
            return onlineStatus;
        }

        public int getRoomPlayMode() {
            return roomPlayMode;
        }

        public String getRoomUrl() {
            return roomUrl;
        }

        public long getUserId() {
            return userId;
        }

        public void setOnlineStatus(int onlineStatus) {
            this.onlineStatus = onlineStatus;
        }

        public void setRoomPlayMode(int roomPlayMode) {
            this.roomPlayMode = roomPlayMode;
        }

        public void setRoomUrl(String roomUrl) {
            this.roomUrl = roomUrl;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
