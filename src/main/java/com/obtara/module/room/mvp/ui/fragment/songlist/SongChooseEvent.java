/*
 * Holds a chosen song and a flag that is true for a part choice rather than a whole-song choice;
 * the constructor sets both fields once, and there are no setters.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;

public class SongChooseEvent {
    private RoomSongSearchBean song;
    private boolean partChoose;

    public SongChooseEvent(RoomSongSearchBean song, boolean partChoose) {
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
