/*
 * Describes one song in a PK stage: its ids, artist and name, several int position fields, and the
 * String fields melp, mixmusic and zrce. None of the fields carries @SerializedName, so Gson reads
 * each under its own name. Every getter returns the stored value unchanged.
 */
package com.obtara.common.service.room.bean.room;

import java.io.Serializable;

public class PKSongInfo implements Serializable {
    /**
     * These five codes have the same names and values as the matching constants in RoomSongBean.
     * RoomSongBean also defines 105–107, 109 and 110, which have no counterpart here.
     */
    public static final int SONG_ZRC = 101;
    public static final int SONG_MEL = 102;
    public static final int SONG_MUSIC = 103;
    public static final int SONG_MP3 = 104;
    public static final int SONG_DECRYPT_MEL = 108;
    private static final long serialVersionUID = 201611952018782704L;
    /**
     * songid, stageid and id are three separate ints. songid is an int here but a String in
     * RoomSongBean, so moving a value between the two needs a conversion.
     */
    private int songid;
    private int stageid;
    private int id;
    /**
     * 作者
     */
    private String artist;
    /**
     * 歌曲名
     */
    private String name;
    private int endindex;
    private int fadeinend;
    private int fadeinstart;
    private int heatend;
    private int heatindex;
    private int heatstart;
    private String melp;
    private String mixmusic;
    private int startindex;
    private String zrce;

    public String getArtist() {
        return artist;
    }

    public int getEndindex() {
        return endindex;
    }

    public int getFadeinend() {
        return fadeinend;
    }

    public int getFadeinstart() {
        return fadeinstart;
    }

    public int getHeatend() {
        return heatend;
    }

    public int getHeatindex() {
        return heatindex;
    }

    public int getHeatstart() {
        return heatstart;
    }

    public int getId() {
        return id;
    }

    public String getMelp() {
        return melp;
    }

    public String getMixmusic() {
        return mixmusic;
    }

    public String getName() {
        return name;
    }

    public int getSongid() {
        return songid;
    }

    public int getStageid() {
        return stageid;
    }

    public int getStartindex() {
        return startindex;
    }

    /**
     * Returns zrce exactly as stored. RoomSongBean.getZrc, by contrast, appends "e" to a zrc value
     * that does not already end in "zrce".
     */
    public String getZrce() {
        return zrce;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setEndindex(int endindex) {
        this.endindex = endindex;
    }

    public void setFadeinend(int fadeinend) {
        this.fadeinend = fadeinend;
    }

    public void setFadeinstart(int fadeinstart) {
        this.fadeinstart = fadeinstart;
    }

    public void setHeatend(int heatend) {
        this.heatend = heatend;
    }

    public void setHeatindex(int heatindex) {
        this.heatindex = heatindex;
    }

    public void setHeatstart(int heatstart) {
        this.heatstart = heatstart;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMelp(String melp) {
        this.melp = melp;
    }

    public void setMixmusic(String mixmusic) {
        this.mixmusic = mixmusic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSongid(int songid) {
        this.songid = songid;
    }

    public void setStageid(int stageid) {
        this.stageid = stageid;
    }

    public void setStartindex(int startindex) {
        this.startindex = startindex;
    }

    public void setZrce(String zrce) {
        this.zrce = zrce;
    }
}
