package com.obtara.module.claw.event;

/**
 * Bus event: the follow feed reloads its first page (unless a load is running).
 */
public class FeedReloadEvent {
}
