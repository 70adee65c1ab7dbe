/*
 * Serializable song record with artist, name and songid strings, reached from RoomUsersInfo
 * through RoomSessionInfo and RoomFeedModeData.
 */
package com.obtara.module.claw.audiofeed.bean;

import java.io.Serializable;

public class RoomFeedSongInfo implements Serializable {
    private static final long serialVersionUID = -4575721581255846281L;
    private String artist;
    private String name;
    /**
     * songid is a String, so ids are kept as given with no numeric parsing.
     */
    private String songid;

    public String getArtist() {
        return artist;
    }

    public String getName() {
        return name;
    }

    public String getSongid() {
        return songid;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSongid(String songid) {
        this.songid = songid;
    }
}
