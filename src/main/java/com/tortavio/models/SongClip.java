/*
 * Holds the start, end and lyric URL of a cut section of a song; Song stores it in one serialized
 * column and uses its lyric in getZrc when start is zero or more and zrc is non-empty.
 */
package com.tortavio.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class SongClip implements Serializable {

    private static final long serialVersionUID = -8989750257378459255L;

    /**
     * 截取位置
     */
    @SerializedName("start")
    @Expose
    @DatabaseField
    private int start;
    /**
     * 截取结束时间
     */
    @SerializedName("end")
    @Expose
    @DatabaseField
    private int end;
    /**
     * 截取的歌词地址
     */
    @SerializedName("zrc")
    @Expose
    @DatabaseField
    private String zrc;

    /**
     * Leaves end at 0 until setEnd is called.
     */
    public SongClip(int start, String zrc) {
        this.start = start;
        this.zrc = zrc;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getZrc() {
        return zrc;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setZrc(String zrc) {
        this.zrc = zrc;
    }


}
