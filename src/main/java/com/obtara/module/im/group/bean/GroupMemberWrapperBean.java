package com.obtara.module.im.group.bean;

import java.io.Serializable;

/**
 * One row of the member list. type 0: a role header (object is the Integer role), 1: a member
 * (GroupMember), 3: the search box (object is its hint), 4: the "all members" row (GroupMember).
 */
public class GroupMemberWrapperBean implements Serializable {
    private final Object object;
    private final int type;

    public GroupMemberWrapperBean(Object object, int type) {
        this.object = object;
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public int getType() {
        return type;
    }
}
