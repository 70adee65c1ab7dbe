package com.obtara.common.service.rx.event;

/**
 * Posted on the event bus when the shared works list should be reloaded.
 */
public class ShareRefreshEvent {
}
