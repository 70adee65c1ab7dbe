/*
 * Gathers a group's details: the group itself, a join status and role code, an optional room, a
 * member list, a list of auditing field names and a message-close flag. Two helpers, joined and
 * messageClose, turn integer codes into booleans, and every other method just stores or returns a
 * field.
 */
package com.obtara.module.im.group.bean;

import com.obtara.common.service.base.GroupBase;
import com.obtara.common.service.base.UserBase;

import java.io.Serializable;
import java.util.List;

public class GroupDetailBean implements Serializable {

  private GroupBase group;
  /**
   * Raw integer code; joined() treats only the value 2 as joined.
   */
  private int join_status;
  private int role;
  /**
   * Null when absent; GroupRoomBean.roomOpen checks this room's own status code.
   */
  private GroupRoomBean roomInfo;
  private List<UserBase> members;
  private List<String> auditing_fields;
  /**
   * messageClose() returns true only when this is 1.
   */
  private int is_close_message;

  public List<String> getAuditing_fields() {
    return auditing_fields;
  }

  public GroupBase getGroup() {
    return group;
  }

  public int getIs_close_message() {
    return is_close_message;
  }

  public int getJoin_status() {
    return join_status;
  }

  public List<UserBase> getMembers() {
    return members;
  }

  public int getRole() {
    return role;
  }

  public GroupRoomBean getRoomInfo() {
    return roomInfo;
  }

  /**
   * Compares the raw code with 2, so a bean whose join_status was never set holds 0 and reports
   * false.
   */
  public boolean joined() {
    return getJoin_status() == 2;
  }

  public boolean messageClose() {
    return getIs_close_message() == 1;
  }

  public void setAuditing_fields(List<String> auditing_fields) {
    this.auditing_fields = auditing_fields;
  }

  public void setGroup(GroupBase group) {
    this.group = group;
  }

  public void setIs_close_message(int is_close_message) {
    this.is_close_message = is_close_message;
  }

  public void setJoin_status(int join_status) {
    this.join_status = join_status;
  }

  public void setMembers(List<UserBase> members) {
    this.members = members;
  }

  public void setRole(int role) {
    this.role = role;
  }

  public void setRoomInfo(GroupRoomBean roomInfo) {
    this.roomInfo = roomInfo;
  }
}
