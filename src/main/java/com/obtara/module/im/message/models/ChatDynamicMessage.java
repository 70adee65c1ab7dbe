/*
 * Serializable payload describing a moment shared into chat: author and head photo, text,
 * nickname, user id, private flag, images, the referenced and own work ids with cover and name, a
 * partner name and the full UserMoment. It holds only plain getters and setters with no
 * validation, so every field is null or zero until set. The fixed serialVersionUID keeps objects
 * serialized earlier readable after the class changes.
 */
package com.obtara.module.im.message.models;

import com.obtara.common.service.claw.bean.MomentPhoto;
import com.obtara.common.service.claw.bean.UserMoment;

import java.io.Serializable;
import java.util.List;

public class ChatDynamicMessage implements Serializable {
    private static final long serialVersionUID = -1676823892148900570L;
    private String headphoto;
    private String authorname;
    private String text;
    private String nickname;
    /**
     * Protected rather than private, so subclasses in this package hierarchy can read and write it
     * directly.
     */
    protected String userid;
    private String referworkId;
    /**
     * Stored as an int flag; its accepted values are not checked here.
     */
    private int isPrivate;
    private String workId;
    private String workcover;
    private String workname;
    private String partnerName;
    private List<MomentPhoto> images;
    private UserMoment userMoment;

    public String getAuthorname() {
        return authorname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public List<MomentPhoto> getImages() {
        return images;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getReferworkId() {
        return referworkId;
    }

    public String getText() {
        return text;
    }

    public UserMoment getUserMoment() {
        return userMoment;
    }

    public String getUserid() {
        return userid;
    }

    public String getWorkId() {
        return workId;
    }

    public String getWorkcover() {
        return workcover;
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

    /**
     * The parameter is named imageUrl but holds MomentPhoto objects, stored as the images list.
     */
    public void setImages(List<MomentPhoto> imageUrl) {
        this.images = imageUrl;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setReferworkId(String referworkId) {
        this.referworkId = referworkId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserMoment(UserMoment userMoment) {
        this.userMoment = userMoment;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setWorkcover(String workcover) {
        this.workcover = workcover;
    }

    public void setWorkname(String workname) {
        this.workname = workname;
    }
}
