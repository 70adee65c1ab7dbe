package com.obtara.module.room.event;

/** Asks the room's open mic-invite dialog to close. */
public class CloseInviteDialogEvent {
}
