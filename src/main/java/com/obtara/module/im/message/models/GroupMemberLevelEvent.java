/*
 * Event object carrying a list of FamilyUserLevel entries, given at construction and replaceable
 * through setList; the list is kept by reference, not copied.
 */
package com.obtara.module.im.message.models;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 群成员权限修改事件
 */
public class GroupMemberLevelEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    List<FamilyUserLevel> list;

    public GroupMemberLevelEvent(List<FamilyUserLevel> list) {
        this.list = list;
    }

    public List<FamilyUserLevel> getList() {
        return list;
    }

    public void setList(List<FamilyUserLevel> list) {
        this.list = list;
    }
}
