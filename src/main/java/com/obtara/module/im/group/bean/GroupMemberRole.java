/*
 * Holds the role list from the JSON key roles and can turn it into FamilyUserLevel objects for one
 * family id. Each SimpleGroupMember supplies a user id, role and gender, and
 * convertFamilyUserLevelList copies these, in list order, into new FamilyUserLevel instances.
 */
package com.obtara.module.im.group.bean;

import com.google.gson.annotations.SerializedName;
import com.jess.arms.utils.ObjUtil;
import com.obtara.module.im.message.models.FamilyUserLevel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupMemberRole implements Serializable {

  @SerializedName("roles")
  private List<SimpleGroupMember> roles;

  public List<SimpleGroupMember> getRoles() {
    return roles;
  }

  /**
   * Returns a fresh empty list when ObjUtil.isEmpty reports roles as empty, so callers get a list
   * rather than null in that case.
   */
  public List<FamilyUserLevel> convertFamilyUserLevelList(String familyId) {
    if (ObjUtil.isEmpty(roles)) {
      return new ArrayList<>();
    }

    // Sized to roles.size() because exactly one entry is added per role; three roles give three
    // FamilyUserLevel objects that all share familyId.
    final List<FamilyUserLevel> simpleGroupMembers = new ArrayList<>(roles.size());
    for (SimpleGroupMember role : roles) {
      simpleGroupMembers.add(new FamilyUserLevel(familyId, role.getUserid(), role.getRole(), role.getGender()));
    }

    return simpleGroupMembers;
  }

  /**
   * One entry of the roles list, bound to the JSON keys gender, role and userid.
   */
  public static class SimpleGroupMember implements Serializable {

    @SerializedName("gender")
    private int gender;
    @SerializedName("role")
    private int role;
    @SerializedName("userid")
    private String userid;

    public int getGender() {
      return gender;
    }

    public int getRole() {
      return role;
    }

    public String getUserid() {
      return userid;
    }

    public void setGender(int gender) {
      this.gender = gender;
    }

    public void setRole(int role) {
      this.role = role;
    }

    public void setUserid(String userid) {
      this.userid = userid;
    }
  }
}
