/*
 * Pairs a user id string with an int vote; it has no Gson annotations, and both fields are plain
 * values with a getter and a setter each.
 */
package com.obtara.common.service.claw.bean;

import java.io.Serializable;

/**
 * 投票用户
 *
 */
public class VoteUser implements Serializable {

    private static final long serialVersionUID = -4076267723208026360L;

    /**
     * userid
     */
    private String userid;
    /**
     * vote
     */
    private int vote;

    public String getUserid() {
        return userid;
    }

    public int getVote() {
        return vote;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }
}
