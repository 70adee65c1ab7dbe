/*
 * Immutable snapshot of a list's state: paging and refresh flags, a song with its position, a
 * cursor and a loaded flag, all set by the constructor and read through getters only.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;

public class SongListState {
    public SongListState(boolean hasMore, boolean refreshing, RoomSongSearchBean song, int position, String cursor, boolean loaded) {
        this.hasMore = hasMore;
        this.refreshing = refreshing;
        this.song = song;
        this.position = position;
        this.cursor = cursor;
        this.loaded = loaded;
    }

    private boolean hasMore;
    private boolean refreshing;
    private RoomSongSearchBean song;
    private int position;

    /**
     * The constructor always overwrites this empty default, so a null cursor passed in stays null.
     */
    private String cursor = "";

    private boolean loaded;

    public String getCursor() {
        return cursor;
    }

    public RoomSongSearchBean getSong() {
        return song;
    }

    public int getPosition() {
        return position;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isLoaded() {
        return loaded;
    }

}
