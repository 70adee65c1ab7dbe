/*
 * Carries one join status code, which Gson maps from the JSON key join_status into the camel-case
 * field joinStatus.
 */
package com.obtara.module.im.group.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupJoinStatusBean implements Serializable {

  @SerializedName("join_status")
  private int joinStatus;

  public int getJoinStatus() {
    return joinStatus;
  }

  public void setJoinStatus(int joinStatus) {
    this.joinStatus = joinStatus;
  }
}
