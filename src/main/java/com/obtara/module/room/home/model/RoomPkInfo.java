/*
 * Serializable card data with a title, a subtitle, two icon strings and an int type. Gson maps the
 * lowercase JSON keys titleicon, subtitle and msgicon onto the camel-case fields, and title and
 * type keep their own names.
 */
package com.obtara.module.room.home.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class RoomPkInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String title;
    @SerializedName("titleicon")
    private String titleIcon;
    @SerializedName("subtitle")
    private String subTitle;
    @SerializedName("msgicon")
    private String msgIcon;
    /**
     * A primitive int, so a missing key leaves it at 0. This class defines no values for it and no
     * checks on it.
     */
    private int type;

    public String getMsgIcon() {
        return msgIcon;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public int getType() {
        return type;
    }

    public void setMsgIcon(String msgIcon) {
        this.msgIcon = msgIcon;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public void setType(int type) {
        this.type = type;
    }
}
