package com.obtara.module.room.mvp.model;

/** Posted by the bottom bar's gift button: the room screen opens the gift panel. */
public class GiftPanelEvent {
}
