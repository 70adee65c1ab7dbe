/*
 * Pairs a UserBase with an addTime string in a serializable bean; nothing here parses addTime, so
 * it is stored and returned exactly as set.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.obtara.common.service.base.UserBase;

import java.io.Serializable;

public class CommentUserWrapper implements Serializable{
    private String addTime;
    private UserBase userBase;

    public String getAddTime() {
        return addTime;
    }

    public UserBase getUserBase() {
        return userBase;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }
}
