/*
 * Read-only holder for one group invitation: nothing here sets the fields, so they get their
 * values only through deserialization or similar means, and being Serializable lets it pass whole
 * between screens.
 */
package com.obtara.module.claw.main.mvp.model;

import java.io.Serializable;

/**
 * 群邀请弹窗（group.group.invitePopup）：群头像、群名、标题、加入动作（路由）与类型
 */
public class GroupInviteModel implements Serializable {
    /**
     * Unset fields keep Java defaults: null strings, 0 for type and groupId, false for follow.
     */
    private String icon;
    private String name;
    private String title;
    private String action;
    private int type;
    private long groupId;
    private boolean follow;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public int getType() {
        return type;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isFollow() {
        return follow;
    }
}
