/*
 * Holds one room entry for the personal page as a Gson-mapped, Serializable bean. Its action,
 * sessionid, title and user_count are read from matching JSON keys, and the accessors only get and
 * set.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 用于个人页面二级关系-当前登录用户所拥有的房间
 *
 */
public class PersonalPageRoom implements Serializable {

    /**
     * Robust hot-fix hook; static, so Gson and Java serialization both skip it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("action")
    private String action;
    /**
     * 房间id
     */
    @SerializedName("sessionid")
    private String sessionid;
    /**
     * 房间名
     */
    @SerializedName("title")
    private String title;
    /**
     * 用户数
     */
    @SerializedName("user_count")
    private int user_count;

    public String getAction() {
        return action;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Gson leaves 0 when user_count is absent, so a missing count reads as zero users.
     */
    public int getUser_count() {
        return user_count;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_count(int user_count) {
        this.user_count = user_count;
    }
}
