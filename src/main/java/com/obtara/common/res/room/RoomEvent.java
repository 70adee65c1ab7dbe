/*
 * Bus event carrying a type string. RoomFloatingWindow posts "exit" and "close".
 */
package com.obtara.common.res.room;

/**
 * 关闭房间事件总线事件
 */
public class RoomEvent{
    private String eventType;

    public RoomEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
