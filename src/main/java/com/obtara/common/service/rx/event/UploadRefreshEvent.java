package com.obtara.common.service.rx.event;

/**
 * Posted on the event bus when the list of uploads changed (a task added, finished or removed).
 */
public class UploadRefreshEvent {
}
