/*
 * Holds one artist entry of a topic page as plain data that Gson fills from JSON and that callers
 * read back through getters. It is Serializable, so it can be written with Java serialization.
 */
package com.obtara.module.play.topic.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicArtist implements Serializable {

    private static final long serialVersionUID = 2927369315703979320L;

    /**
     * Gson reads this field from the lowercase JSON key artistid. Renaming the field while
     * dropping the annotation would leave it null.
     */
    @SerializedName("artistid")
    private String artistId;
    private String icon;
    private String name;
    /**
     * Both counts arrive as strings, so any caller that needs a number must parse them and handle
     * null or non-numeric text itself.
     */
    private String playNum;
    private String songNum;
    private String tag;

    public String getArtistId() {
        return artistId;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPlayNum() {
        return playNum;
    }

    public String getSongNum() {
        return songNum;
    }

    public String getTag() {
        return tag;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public void setSongNum(String songNum) {
        this.songNum = songNum;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
