/*
 * Carries catalog data for one song, which Gson maps from JSON through the @SerializedName keys.
 * The song id is kept as a string. getSongIdInt parses it on each call, and two setters write it,
 * one taking an int and one taking a string.
 */
package com.obtara.common.service.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 歌曲信息
 */

public class SongBase implements Serializable {
    private static final long serialVersionUID = -8732648760718576959L;
    @SerializedName("type")
    private String type;
    @SerializedName("id")
    private String id;
    @SerializedName("songid")
    private String songId;
    @SerializedName("name")
    private String name;
    @SerializedName("artist")
    private String artist;
    @SerializedName("icon")
    private String icon;
    @SerializedName("simpleLyric")
    private String simpleLyric;
    @SerializedName("artistid")
    private String artistId;
    @SerializedName("duration")
    private int duration;

    public String getArtist() {
        return artist;
    }

    public String getArtistId() {
        return artistId;
    }

    public int getDuration() {
        return duration;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSimpleLyric() {
        return simpleLyric;
    }

    public String getSongId() {
        return songId;
    }

    /**
     * Returns -1 whenever parsing fails. For example, null, "abc" and "99999999999" (beyond int
     * range) all throw inside parseInt, while "42" returns 42. A real id of -1 cannot be told
     * apart from a failure.
     */
    public int getSongIdInt() {
        int songIdInt = -1;
        try {
            songIdInt = Integer.parseInt(songId);
        } catch (Exception e) {
            //ignore
        }
        return songIdInt;
    }

    public String getType() {
        return type;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSimpleLyric(String simpleLyric) {
        this.simpleLyric = simpleLyric;
    }

    /**
     * Stores the decimal text of the int, so setSongId(42) makes getSongId return "42".
     */
    public void setSongId(int songId) {
        this.songId = String.valueOf(songId);
    }

    /**
     * Writes the string as given, with no check that it parses. getSongIdInt later yields -1 for
     * text that does not parse.
     */
    public void setSongIdD(String songId) {
        this.songId = songId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
