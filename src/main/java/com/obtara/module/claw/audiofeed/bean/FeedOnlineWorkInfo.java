/*
 * Feed card for an online room: a nested RoomWorkInfo holding a WorkInfo and a room URL, plus an
 * int leakageArea with no explicit JSON name. Its feed type is derived from the inherited string
 * type rather than fixed.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;

import java.io.Serializable;

public class FeedOnlineWorkInfo  extends AbsCardBean implements Serializable {
    @SerializedName("roomWorkInfo")
    private RoomWorkInfo roomWorkInfo;
    private int leakageArea;

    public RoomWorkInfo getRoomWorkInfo() {
        return roomWorkInfo;
    }

    public void setRoomWorkInfo(RoomWorkInfo roomWorkInfo) {
        this.roomWorkInfo = roomWorkInfo;
    }

    public int getLeakageArea() {
        return leakageArea;
    }

    public void setLeakageArea(int leakageArea) {
        this.leakageArea = leakageArea;
    }

    public static class RoomWorkInfo implements Serializable{
        /**
         * Gson fills this from either the workInfo or the workBase key, through the alternate
         * names in the annotation.
         */
        @SerializedName(value = "workInfo", alternate = "workBase")
        private WorkInfo workInfo;
        private String roomUrl;

        public WorkInfo getWorkInfo() {
            return workInfo;
        }

        public void setWorkInfo(WorkInfo workInfo) {
            this.workInfo = workInfo;
        }

        public String getRoomUrl() {
            return roomUrl;
        }

        public void setRoomUrl(String roomUrl) {
            this.roomUrl = roomUrl;
        }
    }

    @Override
    public int getFeedType() {
        // Runs stringTypeToInt on the inherited type each time, so a card whose type string
        // changes reports the new value.
        return stringTypeToInt(getType());
    }
}
