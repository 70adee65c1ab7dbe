package com.obtara.common.service.bus.event;

/**
 * Posted on the event bus when a work has been published, so lists showing the user's works
 * reload.
 */
public class WorkPublishedEvent {
}
