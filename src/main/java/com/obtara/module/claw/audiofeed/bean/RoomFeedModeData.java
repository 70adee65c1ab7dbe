/*
 * Wraps the RoomFeedSongInfo of a room session; the field is named songinfo but its accessors are
 * getSongInfo and setSongInfo.
 */
package com.obtara.module.claw.audiofeed.bean;

import java.io.Serializable;

public class RoomFeedModeData implements Serializable {
    private static final long serialVersionUID = -4575721581255846281L;
    private RoomFeedSongInfo songinfo;

    public RoomFeedSongInfo getSongInfo() {
        return songinfo;
    }

    public void setSongInfo(RoomFeedSongInfo songinfo) {
        this.songinfo = songinfo;
    }
}
