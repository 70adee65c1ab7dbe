package com.obtara.module.room.mvp.ui.fragment.songlist;

/**
 * 歌单数据变化事件
 */
public class SongListUpdatedEvent {

}
