package com.obtara.common.service.event.bean;

/**
 * Posted on the RxBus when the user closes a finished or failed upload card.
 */
public class UploadCloseEvent {
}
