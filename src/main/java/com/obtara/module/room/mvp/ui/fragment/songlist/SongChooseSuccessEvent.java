package com.obtara.module.room.mvp.ui.fragment.songlist;

/** A song was queued from the song desk. */
public class SongChooseSuccessEvent {
}
