package com.obtara.module.room.event;

/** Posted on the event bus when the user leaves the room; open room popups close on it. */
public class RoomExitEvent {
}
