/*
 * Common envelope for pushed messages: user id, token, signature, app, a string type, version, an
 * action and an ExtraMessage, with subclasses such as DeleteMessage adding their own fields.
 */
package com.obtara.module.im.message.models;

/**
 * 基础推送消息类
 */
public class BaseMessage extends Message {
    public static final int TYPE_GROUP_MSG = 0;//0 群消息
    public static final int TYPE_PERSIONAL_MSG = 1;//1 个人消息
    public static final int TYPE_CLUB_MSG = 2;//2 社区消息
    public static final int TYPE_PERSIONAL_GREET_MSG = 102;//个人打招呼消息

    /**
     * String forms of the integer codes above, with the same values written as text.
     */
    public static final String TYPE_GROUP = "0";//0 群消息
    public static final String TYPE_PERSIONAL = "1";//1 个人消息
    public static final String TYPE_CLUB = "2";//2 社区消息

    public static final String TYPE_PERSIONAL_GREET = "102";//个人打招呼消息

    public String userid;
    public String token;
    public String signature;
    @SuppressWarnings("SpellCheckingInspection")
    public String app;
    public String type;
    public String version;
    /**
     * Starts as an empty string, so getAction returns non-null unless null is set explicitly.
     */
    private String action = "";
    /**
     * Known action values; setAction stores any string without checking it against these.
     */
    public static final String ACTION_REQ = "req";
    public static final String ACTION_SEND = "send";
    public static final String ACTION_DELETE = "delete";
    public static final String ACTION_REQ_MORE = "req_more";

    public ExtraMessage extra;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
