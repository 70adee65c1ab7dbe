/*
 * Serializable share card for a work: cover, head photo, partner photo and name, skin id, song
 * name, username, work id and work title. Every field is a string with a plain getter and setter,
 * so any of them may be null when a card is built with only some values.
 */
package com.obtara.module.im.message.models;

import java.io.Serializable;

public class ChatWorkMessage implements Serializable {
    private static final long serialVersionUID = 8195078641387581396L;
    private String cover;
    private String headphoto;
    /**
     * The partner photo and partner name are stored separately from the main user's head photo and
     * username.
     */
    private String partnerPhoto;
    private String partnerName;
    private String skinid;
    private String songname;
    private String username;
    private String workid;
    private String worktitle;

    public String getCover() {
        return cover;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getPartnerPhoto() {
        return partnerPhoto;
    }

    public String getSkinid() {
        return skinid;
    }

    public String getSongname() {
        return songname;
    }

    public String getUsername() {
        return username;
    }

    public String getWorkid() {
        return workid;
    }

    public String getWorktitle() {
        return worktitle;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setPartnerPhoto(String partnerPhoto) {
        this.partnerPhoto = partnerPhoto;
    }

    public void setSkinid(String skinid) {
        this.skinid = skinid;
    }

    public void setSongname(String songname) {
        this.songname = songname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public void setWorktitle(String worktitle) {
        this.worktitle = worktitle;
    }
}
