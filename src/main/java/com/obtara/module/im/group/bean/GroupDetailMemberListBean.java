/*
 * Holds one page of GroupMember entries with a cursor string, like GroupApplyBean but with full
 * member records instead of UserWrapper items.
 */
package com.obtara.module.im.group.bean;

import java.io.Serializable;
import java.util.List;

public class GroupDetailMemberListBean implements Serializable {


  private String cursor;

  private List<GroupMember> users;

  public String getCursor() {
    return cursor;
  }

  public List<GroupMember> getUsers() {
    return users;
  }

  public void setCursor(String cursor) {
    this.cursor = cursor;
  }

  public void setUsers(List<GroupMember> users) {
    this.users = users;
  }
}
