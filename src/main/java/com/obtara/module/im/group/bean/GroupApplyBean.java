/*
 * Holds one page of users as UserWrapper items together with a cursor string, both stored and
 * returned through plain accessors.
 */
package com.obtara.module.im.group.bean;

import java.io.Serializable;
import java.util.List;

public class GroupApplyBean implements Serializable {

  private String cursor;

  /**
   * Null until set; the getter returns this same list object, so changes made through it show up
   * in the bean.
   */
  private List<UserWrapper> users;

  public String getCursor() {
    return cursor;
  }

  public List<UserWrapper> getUsers() {
    return users;
  }

  public void setCursor(String cursor) {
    this.cursor = cursor;
  }

  public void setUsers(List<UserWrapper> users) {
    this.users = users;
  }
}
