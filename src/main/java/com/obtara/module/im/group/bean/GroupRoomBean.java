/*
 * Describes a group's room: its group id, room URL, session id, status code and title, with
 * roomOpen turning the status into a boolean.
 */
package com.obtara.module.im.group.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupRoomBean implements Serializable {

  @SerializedName(value = "group_id")
  private int groupId;
  /**
   * The explicit key equals the field name, so this annotation leaves the mapping as it would be
   * without it.
   */
  @SerializedName(value = "roomUrl")
  private String roomUrl;
  private String sessionid;
  private int status;
  private String title;

  public int getGroupId() {
    return groupId;
  }

  public String getRoomUrl() {
    return roomUrl;
  }

  public String getSessionid() {
    return sessionid;
  }

  public int getStatus() {
    return status;
  }

  public String getTitle() {
    return title;
  }

  /**
   * True only when status is 1; an unset status of 0 or any other code reads as not open.
   */
  public boolean roomOpen() {
    return getStatus() == 1;
  }

  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

  public void setRoomUrl(String roomUrl) {
    this.roomUrl = roomUrl;
  }

  public void setSessionid(String sessionid) {
    this.sessionid = sessionid;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
