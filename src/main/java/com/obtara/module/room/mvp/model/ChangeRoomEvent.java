package com.obtara.module.room.mvp.model;

/** Posted by the bottom bar when the user asks for another room. */
public class ChangeRoomEvent {
}
