/*
 * Serializable Gson bean for a match entrance: a list of head photo strings, a count of remaining
 * chances and a text line. Each field maps from the JSON key in its SerializedName annotation.
 */
package com.obtara.module.im.message.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MatchEntrance implements Serializable {
    @SerializedName("headphotos")
    private List<String> headphotos;

    @SerializedName("leftchance")
    private int leftchance;

    @SerializedName("text")
    private String text;

    public List<String> getHeadphotos() {
        return headphotos;
    }

    public int getLeftchance() {
        return leftchance;
    }

    public String getText() {
        return text;
    }

    public void setHeadphotos(List<String> headphotos) {
        this.headphotos = headphotos;
    }

    public void setLeftchance(int leftchance) {
        this.leftchance = leftchance;
    }

    public void setText(String text) {
        this.text = text;
    }
}
