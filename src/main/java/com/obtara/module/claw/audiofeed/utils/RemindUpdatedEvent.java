package com.obtara.module.claw.audiofeed.utils;

/**
 * Event with no payload; read the counts from RemindManager.
 */
public class RemindUpdatedEvent {
}
