/*
 * A page of MessageEntry items with paging data. hasmore is text, matching the string constants
 * NO_MORE and HAS_MORE, and starts empty.
 */
package com.obtara.module.im.message.models;

import com.obtara.common.service.im.bean.MessageEntry;

import java.util.List;

public class ResponseMessage extends Message {

    public static final String NO_MORE = "0";
    public static final String HAS_MORE = "1";

    public List<MessageEntry> msgs;
    public long lastid;
    public String targetid;
    public String hasmore = "";

    public String type;
    public String version;
}
