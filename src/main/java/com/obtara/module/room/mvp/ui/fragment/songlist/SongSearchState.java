/*
 * Immutable state of one song search row: the song, its position, the search keyword, and the
 * selected, enabled and playable flags. The constructor sets every value and the getters only read
 * them.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import com.obtara.module.room.mvp.model.bean.RoomSongSearchBean;

public class SongSearchState {

    private boolean selected;
    private boolean enabled;
    private int position;

    private boolean playable;

    private RoomSongSearchBean song;
    /**
     * The constructor always overwrites this empty default, so passing null stores null.
     */
    private String keyword = "";

    /**
     * The argument order differs from the field order: song comes before position, and playable is
     * last.
     */
    public SongSearchState(boolean selected, boolean enabled, RoomSongSearchBean song, int position, String keyword,
                           boolean playable) {
        this.selected = selected;
        this.enabled = enabled;
        this.song = song;
        this.position = position;
        this.keyword = keyword;
        this.playable = playable;

    }

    public String getKeyword() {
        return keyword;
    }

    public RoomSongSearchBean getSong() {
        return song;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isPlayable() {
        return playable;
    }
}
