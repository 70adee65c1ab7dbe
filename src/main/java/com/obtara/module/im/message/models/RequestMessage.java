/*
 * Extends BaseMessage with a target id and two paging ids.
 */
package com.obtara.module.im.message.models;

public class RequestMessage extends BaseMessage {
    public String targetid;

    public long cursor_lastid;
    public long lastid;
}
