/*
 * Serializable holder for a notice text and its can_edit flag, which is kept as a String rather
 * than a boolean.
 */
package com.obtara.module.room.mvp.model;

import java.io.Serializable;

public class NoticeModel implements Serializable{

    private static final long serialVersionUID = 201611952018782704L;

    private String notice;
    private String can_edit;

    public String getCan_edit() {
        return can_edit;
    }

    public String getNotice() {
        return notice;
    }

    public void setCan_edit(String can_edit) {
        this.can_edit = can_edit;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
