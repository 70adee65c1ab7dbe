package com.obtara.module.im.group.bean;

import java.io.Serializable;

/** The server's answer to creating a group: the new group's id. */
public class CreateGroupBean implements Serializable {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }
}
