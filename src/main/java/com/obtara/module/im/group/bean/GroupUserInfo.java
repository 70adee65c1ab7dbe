/*
 * Pairs a user's UserBase profile with an integer role code, bound by Gson to the JSON keys role
 * and user. Both are stored and returned through plain accessors, and no method interprets the
 * role value.
 */
package com.obtara.module.im.group.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.UserBase;

import java.io.Serializable;

public class GroupUserInfo implements Serializable {

  @SerializedName("role")
  private int role;

  @SerializedName("user")
  private UserBase user;

  public int getRole() {
    return role;
  }

  public UserBase getUser() {
    return user;
  }

  public void setRole(int role) {
    this.role = role;
  }

  public void setUser(UserBase user) {
    this.user = user;
  }
}
