/*
 * Holds a page of GroupDetailBean groups, a cursor string and an integer flag for displaying a
 * create button.
 */
package com.obtara.module.im.group.bean;

import java.io.Serializable;
import java.util.List;

public class GroupListWrapperBean implements Serializable {

  private String cursor;
  /**
   * No setter exists, so from outside this class the list can only be filled reflectively, for
   * example by a JSON parser; otherwise it stays null.
   */
  private List<GroupDetailBean> groups;
  /**
   * Kept as a raw int code; nothing in this class turns it into a boolean.
   */
  private int is_display_create_btn;

  public String getCursor() {
    return cursor;
  }

  public List<GroupDetailBean> getGroups() {
    return groups;
  }

  public int getIs_display_create_btn() {
    return is_display_create_btn;
  }

  public void setCursor(String cursor) {
    this.cursor = cursor;
  }

  public void setIs_display_create_btn(int is_display_create_btn) {
    this.is_display_create_btn = is_display_create_btn;
  }
}
