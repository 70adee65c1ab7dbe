package com.obtara.module.room.mvp.ui.fragment.songlist;

/**
 * 点歌历史改变事件
 */
public class SongListChangedEvent {
}
