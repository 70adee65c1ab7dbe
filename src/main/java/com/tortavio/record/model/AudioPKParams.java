/*
 * Serializable holder for PK data: the player's own score and total score, a URL, a name and an
 * opponent work id, with plain getters and setters.
 */
package com.tortavio.record.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class AudioPKParams implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -1;
    private String name;
    private int oppoWorkID;
    private int score;
    private int totalScore;
    private String url;

    /**
     * The no-argument form leaves the ints at 0 and the strings null.
     */
    public AudioPKParams() {
    }

    /**
     * Arguments come in the order score, url, name, totalScore, oppoWorkID, which differs from the
     * field order, so callers must follow this order.
     */
    public AudioPKParams(int score, String url, String name, int totalScore, int oppoWorkID) {
        this.score = score;
        this.url = url;
        this.name = name;
        this.totalScore = totalScore;
        this.oppoWorkID = oppoWorkID;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalScore() {
        return this.totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getOppoWorkID() {
        return this.oppoWorkID;
    }

    public void setOppoWorkID(int oppoWorkID) {
        this.oppoWorkID = oppoWorkID;
    }
}
