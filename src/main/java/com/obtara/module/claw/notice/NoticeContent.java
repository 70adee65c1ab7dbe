/*
 * Holds the text and image fields of a notice's content, filled by Gson from the notice's stored
 * content JSON.
 */
package com.obtara.module.claw.notice;

import java.io.Serializable;

/**
 * 功能描述：消息通知内容
 */
public class NoticeContent implements Serializable {

    private String text;
    private String img;
    private String imgtext;

    public String getImg() {
        return img;
    }

    public String getImgtext() {
        return imgtext;
    }

    public String getText() {
        return text;
    }

    public void setImgtext(String imgtext) {
        this.imgtext = imgtext;
    }
}
