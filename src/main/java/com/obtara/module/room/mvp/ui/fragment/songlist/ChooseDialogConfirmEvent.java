package com.obtara.module.room.mvp.ui.fragment.songlist;

/** The user confirmed the song desk's choose dialog. */
public class ChooseDialogConfirmEvent {
}
