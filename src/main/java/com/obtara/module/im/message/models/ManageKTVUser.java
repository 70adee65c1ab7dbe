/*
 * Adds to UserInfo a user's role code and role name in a club, read from the JSON keys
 * "roleinclub" and "rolenameinclub", plus an isChecked flag. The flag has no @SerializedName, so
 * Gson maps it by its field name; it starts false and holds whatever setIsChecked last stored.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.UserInfo;

import java.io.Serializable;

/**
 * 管理员、普通成员
 */
public class ManageKTVUser extends UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    // 在俱乐部中的角色
    @SerializedName("roleinclub")
    private int roleInClub;

    // 角色名称
    @SerializedName("rolenameinclub")
    private String roleName;

    private boolean isChecked;


    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public int getRoleInClub() {
        return roleInClub;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleInClub(int roleInClub) {
        this.roleInClub = roleInClub;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }


}
