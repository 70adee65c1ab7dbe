/*
 * One label of a room user: content text, a gender int, and background and text colour strings.
 */
package com.obtara.module.claw.audiofeed.bean;

import java.io.Serializable;

public class RoomUserLabelInfo implements Serializable {
    private static final long serialVersionUID = -4575721581255846281L;
    private String content;
    /**
     * gender stays 0 when never set.
     */
    private int gender;
    /**
     * Colours are kept as raw strings; no format is checked here, so parsing them is left to
     * whoever reads them.
     */
    private String bgcolor;
    private String textcolor;

    public String getBgcolor() {
        return bgcolor;
    }

    public String getContent() {
        return content;
    }

    public int getGender() {
        return gender;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }
}
