/*
 * Serializable container for a recommendation block: two RoomPkInfo cards, pk and expand, plus a
 * list of RoomGroupInfo, the element type ChatMatchHeadView rotates through.
 */
package com.obtara.module.room.home.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class RoomGroupRecommend implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * None of these fields is annotated, so under Gson's default naming the JSON keys are exactly
     * pk, expand and groups.
     */
    private RoomPkInfo pk;
    private RoomPkInfo expand;
    private List<RoomGroupInfo> groups;

    public RoomPkInfo getExpand() {
        return expand;
    }

    public List<RoomGroupInfo> getGroups() {
        return groups;
    }

    public RoomPkInfo getPk() {
        return pk;
    }

    public void setExpand(RoomPkInfo expand) {
        this.expand = expand;
    }

    public void setGroups(List<RoomGroupInfo> groups) {
        this.groups = groups;
    }

    public void setPk(RoomPkInfo pk) {
        this.pk = pk;
    }
}
