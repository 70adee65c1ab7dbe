package com.obtara.common.service.event.model;

/**
 * Posted on the event bus to close an open song-search dialog.
 */
public class DismissSearchEvent {
}
