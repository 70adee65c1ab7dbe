/*
 * Describes one user in a work set as parsed from JSON: a numeric user id, a head photo and a
 * nickname, each under its Gson key. userid and headphoto are public and also have accessors, so
 * they can be changed either way, while nickname is reached only through its getter and setter.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilyWorkSetUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /** 人员id */
    @SerializedName("userid")
    public int userid;
    /** 头像 */
    @SerializedName("headphoto")
    public String headphoto;
    /** 昵称 */
    @SerializedName("nickname")
    private String nickname;// 昵称

    public String getHeadphoto() {
        return headphoto;
    }

    public String getNickname() {
        return nickname;
    }

    public int getUserid() {
        return userid;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

}
