/*
 * Serializable per-user entry in a PK ranking. It holds rank, point, pop and relation as ints,
 * score as a String and the user as a UserBase, all stored and returned unchanged.
 */
package com.obtara.module.room.mvp.model;

import com.obtara.common.service.base.UserBase;

import java.io.Serializable;

public class PKRankInfo implements Serializable{

    private static final long serialVersionUID = 201611952018782704L;

    private int pop;
    private int relation;
    private int rank;
    private int point;
    /**
     * A String, unlike the int counters beside it, so callers must parse it before any numeric
     * comparison.
     */
    private String score;
    private UserBase userinfo;

    public int getPoint() {
        return point;
    }

    public int getPop() {
        return pop;
    }

    public int getRank() {
        return rank;
    }

    public int getRelation() {
        return relation;
    }

    public String getScore() {
        return score;
    }

    public UserBase getUserinfo() {
        return userinfo;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPop(int pop) {
        this.pop = pop;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setUserinfo(UserBase userinfo) {
        this.userinfo = userinfo;
    }

}
