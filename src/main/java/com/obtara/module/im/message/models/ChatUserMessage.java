/*
 * Serializable user card sent in chat: head photo, nickname, signature, skin id, a uniqid and the
 * user id. Every field is a plain string, null until set, with no validation.
 */
package com.obtara.module.im.message.models;

import java.io.Serializable;

public class ChatUserMessage implements Serializable {
    private static final long serialVersionUID = -6293545894649181041L;
    private String headphoto;
    private String nickname;
    private String signature;
    private String skinid;
    private String uniqid;
    private String userid;

    public String getHeadphoto() {
        return headphoto;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public String getSkinid() {
        return skinid;
    }

    public String getUniqid() {
        return uniqid;
    }

    public String getUserid() {
        return userid;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSkinid(String skinid) {
        this.skinid = skinid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
