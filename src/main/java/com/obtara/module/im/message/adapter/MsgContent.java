/*
 * Serializable holder for the fields of a message's content: private fields, each with a getter
 * and a setter and no other logic. Every value is exactly what was last set, so the strings stay
 * null and ispricate stays 0 until a setter runs.
 */
package com.obtara.module.im.message.adapter;

import java.io.Serializable;

public class MsgContent implements Serializable {
    /**
     * A fixed serialVersionUID keeps objects serialized by one build readable by another as long
     * as field changes stay compatible. Changing this number makes earlier serialized objects fail
     * to load.
     */
    private static final long serialVersionUID = 7586721817637463864L;

    private String authorname;
    private String headphoto;
    /**
     * images is held as a single String, with no parsing or splitting done in this class.
     */
    private String images;
    private String nickname;
    private String referworkId;
    private String text;
    private String userid;
    private String workcover;
    private String workid;
    private String workname;
    private int ispricate;

    public String getAuthorname() {
        return authorname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public String getImages() {
        return images;
    }

    public int getIspricate() {
        return ispricate;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReferworkId() {
        return referworkId;
    }

    public String getText() {
        return text;
    }

    public String getUserid() {
        return userid;
    }

    public String getWorkcover() {
        return workcover;
    }

    public String getWorkid() {
        return workid;
    }

    public String getWorkname() {
        return workname;
    }


    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setIspricate(int ispricate) {
        this.ispricate = ispricate;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReferworkId(String referworkId) {
        this.referworkId = referworkId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWorkcover(String workcover) {
        this.workcover = workcover;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public void setWorkname(String workname) {
        this.workname = workname;
    }
}
