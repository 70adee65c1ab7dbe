/*
 * Holds one feed entry as Gson maps it from JSON, with each field bound to the key in its
 * @SerializedName and reached through plain getters and setters. It can carry a SongBase and a
 * KtvSong side by side, and each is left null when its key is absent. Nothing here ties the type
 * string to which of the two is filled.
 */
package com.obtara.common.service.base;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.ktv.KtvSong;

import java.io.Serializable;

public class FeedBase implements Serializable {
    private static final long serialVersionUID = -601748421631593078L;
    @SerializedName("rank")
    private int rank;
    /**
     * The JSON key is all lower case, so a payload that sends "groupType" leaves this at 0.
     */
    @SerializedName("grouptype")
    private int groupType;
    @SerializedName("relation")
    private int relation;
    @SerializedName("songBase")
    private SongBase songBase;
    @SerializedName("type")
    private String type;
    @SerializedName("extra")
    private String extra;
    @SerializedName("ktvSong")
    private KtvSong ktvSong;
    /**
     * The key is "feedid" in lower case, while the Java name differs only in casing.
     */
    @SerializedName("feedid")
    private String feedId;

    public String getExtra() {
        return extra;
    }

    public String getFeedId() {
        return feedId;
    }

    public int getGroupType() {
        return groupType;
    }

    public KtvSong getKtvSong() {
        return ktvSong;
    }

    public int getRank() {
        return rank;
    }

    public int getRelation() {
        return relation;
    }

    public SongBase getSongBase() {
        return songBase;
    }

    public String getType() {
        return type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setKtvSong(KtvSong ktvSong) {
        this.ktvSong = ktvSong;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setSongBase(SongBase songBase) {
        this.songBase = songBase;
    }

    public void setType(String type) {
        this.type = type;
    }
}
