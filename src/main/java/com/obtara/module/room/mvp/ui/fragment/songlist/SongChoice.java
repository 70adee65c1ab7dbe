/*
 * Immutable pair of a song chosen from the song list and its partChoose flag. Both values are set
 * by the constructor and only read after that.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;

/**
 * 点歌列表里面点歌操作
 */
public class SongChoice {

    private RoomSongSearchBean song;
    private boolean partChoose;

    public SongChoice(RoomSongSearchBean song, boolean partChoose) {
        this.song = song;
        this.partChoose = partChoose;
    }

    public RoomSongSearchBean getSong() {
        return song;
    }

    public boolean isPartChoose() {
        return partChoose;
    }
}
