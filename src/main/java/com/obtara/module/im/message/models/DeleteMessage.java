/*
 * Adds a last id for deletion and a target id to the base message.
 */
package com.obtara.module.im.message.models;

public class DeleteMessage extends BaseMessage {
    public long delete_lastid;
    public String targetid;
}
