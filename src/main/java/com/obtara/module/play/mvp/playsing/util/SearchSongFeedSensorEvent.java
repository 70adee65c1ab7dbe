/*
 * Analytics event named maozhua_page_record for the song-picking feed. Each field's SerializedName
 * gives its JSON key.
 */
package com.obtara.module.play.mvp.playsing.util;

import com.google.gson.annotations.SerializedName;
import com.jess.arms.base.statistics.sensorsdata.BaseSensorEvent;

public class SearchSongFeedSensorEvent extends BaseSensorEvent {
    @SerializedName("op")
    private int op;
    @SerializedName("pname")
    private String pname = "点歌台信息流";
    @SerializedName("bname")
    private String bname = "伴奏";
    @SerializedName("line")
    private int line;
    @SerializedName("songid")
    private String songid;
    @SerializedName("clksrc")
    private String clksrc;
    @SerializedName("keywords")
    private String keywords;
    @SerializedName("searchsrc")
    private String searchsrc;

    public SearchSongFeedSensorEvent() {
        // The constructor passes only the event name, so every property is filled through the
        // setters.
        super("maozhua_page_record");
    }

    public String getBname() {
        return bname;
    }

    public String getClksrc() {
        return clksrc;
    }

    public String getKeywords() {
        return keywords;
    }

    public int getLine() {
        return line;
    }

    public int getOp() {
        return op;
    }

    public String getPname() {
        return pname;
    }

    public String getSearchsrc() {
        return searchsrc;
    }

    public String getSongid() {
        return songid;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public void setClksrc(String clksrc) {
        this.clksrc = clksrc;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setSearchsrc(String searchsrc) {
        this.searchsrc = searchsrc;
    }

    public void setSongid(String songid) {
        this.songid = songid;
    }
}
