/*
 * A Gson-mapped, Serializable holder for an audience list, a duration and a user count. The keys
 * are audiencelist and usercnt, and duration is matched by its field name.
 */
package com.obtara.module.room.publicchat.models;

import com.google.gson.annotations.SerializedName;
import com.obtara.module.room.mvp.model.AudienceModel;

import java.io.Serializable;
import java.util.ArrayList;

public class CloseRoomSummary implements Serializable {

    @SerializedName("audiencelist")
    private ArrayList<AudienceModel> audienceList;
    private int duration;
    @SerializedName("usercnt")
    private int usercnt;

    /**
     * The fixed serialVersionUID keeps Java-serialized instances readable while the class shape
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    public ArrayList<AudienceModel> getAudienceList() {
        return audienceList;
    }

    public void setAudienceList(ArrayList<AudienceModel> audienceList) {
        this.audienceList = audienceList;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getUsercnt() {
        return usercnt;
    }

    public void setUsercnt(int usercnt) {
        this.usercnt = usercnt;
    }
}
