/*
 * Gson-mapped record for one song search result: the song as a RoomSongBean plus the string fields
 * extra, feedid, rank and type, each bound to its JSON key by @SerializedName. The accessors only
 * get and set fields.
 */
package com.obtara.module.room.mvp.model.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.room.bean.room.RoomSongBean;

import java.io.Serializable;

public class RoomSongSearchBean implements Serializable {

    /**
     * The JSON key is camel-cased singSong, and Gson matches keys exactly, so a payload that sends
     * singsong leaves this field null.
     */
    @SerializedName("singSong")
    private RoomSongBean singSong;

    @SerializedName("extra")
    private String extra;

    @SerializedName("feedid")
    private String feedid;

    /**
     * Rank is kept as text, so comparing ranks as strings puts "10" before "9"; parse it before
     * sorting numerically.
     */
    @SerializedName("rank")
    private String rank;

    @SerializedName("type")
    private String type;

    public String getExtra() {
        return extra;
    }

    public String getFeedid() {
        return feedid;
    }

    public String getRank() {
        return rank;
    }

    public RoomSongBean getSingSong() {
        return singSong;
    }

    public String getType() {
        return type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setSingSong(RoomSongBean singSong) {
        this.singSong = singSong;
    }

    public void setType(String type) {
        this.type = type;
    }
}
