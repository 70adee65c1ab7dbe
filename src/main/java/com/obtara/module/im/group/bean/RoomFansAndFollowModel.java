/*
 * Pairs a UserBase profile with an integer invite status code for one entry of the list held by
 * RoomFollowModel.
 */
package com.obtara.module.im.group.bean;

import com.obtara.common.service.base.UserBase;

import java.io.Serializable;

public class RoomFansAndFollowModel implements Serializable {

  private UserBase userInfo;
  /**
   * Raw integer code; nothing in this class interprets its values.
   */
  private int invite_status;

  public int getInvite_status() {
    return invite_status;
  }

  public UserBase getUserInfo() {
    return userInfo;
  }

  public void setInvite_status(int invite_status) {
    this.invite_status = invite_status;
  }

  public void setUserInfo(UserBase userInfo) {
    this.userInfo = userInfo;
  }
}
