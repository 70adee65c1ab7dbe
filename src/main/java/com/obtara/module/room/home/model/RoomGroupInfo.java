/*
 * Serializable holder for one group entry: its GroupBase, a list of member users and a corner
 * label. Gson fills the label from the JSON key corner_title, and the other fields use their own
 * names as keys.
 */
package com.obtara.module.room.home.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.service.base.GroupBase;
import com.obtara.common.service.base.UserBase;

import java.io.Serializable;
import java.util.List;

public class RoomGroupInfo implements Serializable {

    /**
     * Static, so neither Java serialization nor Gson's default settings write or read it with the
     * object.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private GroupBase group;
    @SerializedName("corner_title")
    private String cornerTitle;
    /**
     * Stored and returned by reference: setMembers keeps the caller's list, and getMembers hands
     * back that same list.
     */
    private List<UserBase> members;

    public String getCornerTitle() {
        return cornerTitle;
    }

    public GroupBase getGroup() {
        return group;
    }
    public List<UserBase> getMembers() {
        return members;
    }

    public void setCornerTitle(String cornerTitle) {
        this.cornerTitle = cornerTitle;
    }

    public void setGroup(GroupBase group) {
        this.group = group;
    }

    public void setMembers(List<UserBase> members) {
        this.members = members;
    }
}
