/*
 * Serializable bean holding the PK data for a take: score, totalScore, url, name and oppoWorkID,
 * each with a getter and setter.
 */
package com.obtara.module.play.mvp.playsing.record.model;

import java.io.Serializable;

public class AudioPKParams implements Serializable{
    /**
     * A fixed UID keeps serialized copies readable across compatible field changes.
     */
    private static final long serialVersionUID = -1L;
    private int score;
    private String url;
    private String name;
    private int totalScore;
    private int oppoWorkID;

    /**
     * Leaves both scores and oppoWorkID at 0, and url and name null, until the setters fill them.
     */
    public AudioPKParams() {

    }

    public AudioPKParams(int score, String url, String name, int totalScore, int oppoWorkID) {
        this.score = score;
        this.url = url;
        this.name = name;
        this.totalScore = totalScore;
        this.oppoWorkID = oppoWorkID;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getOppoWorkID() {
        return oppoWorkID;
    }

    public void setOppoWorkID(int oppoWorkID) {
        this.oppoWorkID = oppoWorkID;
    }
}
