/*
 * Extends BaseMessage with a list of message entries and a long idIndb.
 */
package com.obtara.module.im.message.models;

import com.obtara.common.service.im.bean.MessageEntry;

import java.util.List;

public class SendMessage extends BaseMessage {
    public List<MessageEntry> msgs;
    public long idIndb;
}
