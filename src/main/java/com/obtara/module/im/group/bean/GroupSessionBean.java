/*
 * Pairs a GroupDetailBean with an audience count taken from the JSON key audienceAmount.
 */
package com.obtara.module.im.group.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupSessionBean implements Serializable {

  /**
   * Null until set, so callers reading group details through this bean must handle a missing
   * value.
   */
  private GroupDetailBean groupInfo;

  @SerializedName("audienceAmount")
  private int audienceAmount;

  public int getAudienceAmount() {
    return audienceAmount;
  }

  public GroupDetailBean getGroupInfo() {
    return groupInfo;
  }

  public void setAudienceAmount(int audienceAmount) {
    this.audienceAmount = audienceAmount;
  }

  public void setGroupInfo(GroupDetailBean groupInfo) {
    this.groupInfo = groupInfo;
  }
}
