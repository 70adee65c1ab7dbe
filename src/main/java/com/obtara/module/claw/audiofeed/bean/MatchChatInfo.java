/*
 * Gson-mapped bean with a text string, a count and a list of head photo strings.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MatchChatInfo implements Serializable {
    private static final long serialVersionUID = 958240263833464873L;
    @SerializedName("text")
    private String text;
    /**
     * The JSON key leftchance maps to chanceCount; a missing key leaves the count at 0.
     */
    @SerializedName("leftchance")
    private int chanceCount;
    /**
     * Photo entries are plain strings, stored as given.
     */
    @SerializedName("headphotos")
    private List<String> headphotos;

    public int getChanceCount() {
        return chanceCount;
    }

    public List<String> getHeadphotos() {
        return headphotos;
    }

    public String getText() {
        return text;
    }

    public void setChanceCount(int chanceCount) {
        this.chanceCount = chanceCount;
    }

    public void setHeadphotos(List<String> headphotos) {
        this.headphotos = headphotos;
    }

    public void setText(String text) {
        this.text = text;
    }
}
