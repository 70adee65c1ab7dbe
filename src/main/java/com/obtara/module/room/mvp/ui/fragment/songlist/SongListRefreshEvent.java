/*
 * Marker event, posted after the saved song list is rewritten.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

public class SongListRefreshEvent {
    /**
     * 本地保存的选歌列表发生改变时发出
     * */
}
