/*
 * Pairs an int row type with a title and a share-chat model. All three are set by the constructor
 * and can be replaced later through the setters.
 */
package com.obtara.module.im.message.models;

import java.io.Serializable;

public class ShareChatItem implements Serializable {

    public ShareChatItem(int type, String title, ShareChatModel shareChatModel) {
        this.type = type;
        this.title = title;
        this.shareChatModel = shareChatModel;
    }

    /**
     * These are the values intended for type: TYPE_HEAD is 0 and TYPE_NORMAL is 1. The constructor
     * and setType accept any int without checking it against them.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_NORMAL = 1;

    private int type;
    private String title;
    private ShareChatModel shareChatModel;

    public ShareChatModel getShareChatModel() {
        return shareChatModel;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setShareChatModel(ShareChatModel shareChatModel) {
        this.shareChatModel = shareChatModel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
