/*
 * Serializable holder that pairs a GroupBase with two int fields, a role and a join status,
 * offering plain accessors plus one derived role check.
 */
package com.obtara.common.service.room.bean.room;

import com.obtara.common.service.base.GroupBase;
import com.obtara.common.service.im.bean.GroupRole;

import java.io.Serializable;

public class RoomGroupInfo implements Serializable {
    private int role;
    private int join_status;
    private GroupBase group;

    public GroupBase getGroup() {
        return group;
    }

    public int getJoin_status() {
        return join_status;
    }

    public int getRole() {
        return role;
    }

    /**
     * Compares numerically, so any role value at or above GroupRole.manager's value counts as
     * manager, not only an exact match.
     */
    public boolean isGroupManager() {
        return getRole() >= GroupRole.manager.getValue();
    }

    public void setGroup(GroupBase group) {
        this.group = group;
    }

    public void setJoin_status(int join_status) {
        this.join_status = join_status;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
