/*
 * Data holder for a song feed tracking event: the constructor passes a fixed event name to
 * BaseSensorEvent, and Gson serializes the five fields under their @SerializedName keys. pname and
 * bname start with fixed defaults, and SongBrowseReporter overwrites pname, line, op and songid
 * before calling track.
 */
package com.obtara.module.searchsong;

import com.google.gson.annotations.SerializedName;
import com.jess.arms.base.statistics.sensorsdata.BaseSensorEvent;

public class SongFeedSensorEvent extends BaseSensorEvent {

    @SerializedName("pname")
    private String pname = "点歌台信息流";

    @SerializedName("bname")
    private String bname = "伴奏";


    @SerializedName("line")
    private int line;

    @SerializedName("op")
    private int op;

    @SerializedName("songid")
    private String songid;

    public SongFeedSensorEvent() {
        // Every instance reports under this same event name.
        super("maozhua_page_record");
    }

    public String getBname() {
        return bname;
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

    public String getSongid() {
        return songid;
    }

    public void setBname(String bname) {
        this.bname = bname;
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

    public void setSongid(String songid) {
        this.songid = songid;
    }

}
