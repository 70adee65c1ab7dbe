package com.obtara.common.service.event.publish;

/**
 * Posted on the event bus when a work's mix-and-upload has been handed to the upload manager.
 */
public class PublishStartedEvent {
}
