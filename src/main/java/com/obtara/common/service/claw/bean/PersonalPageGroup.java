/*
 * Holds one group entry for the personal page as a Gson-mapped, Serializable bean. Its avatar,
 * groupid, privacy flag, labels and name are read from matching JSON keys, and the accessors only
 * get and set fields.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 〈用于个人页面二级关系-当前登录用户拥有的组〉
 *
 */
public class PersonalPageGroup implements Serializable {

    /**
     * Robust hot-fix hook; being static, it is left out by Gson and by Java serialization.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 头像
     */
    @SerializedName("avatar")
    private String avatar;

    /**
     * 组id
     */
    @SerializedName("groupid")
    private String groupid;

    /**
     * 是否是私密组
     */
    @SerializedName("is_private")
    private int is_private;

    /**
     * 标签集合
     */
    @SerializedName("labels")
    private List<String> labels;

    /**
     * 组名
     */
    @SerializedName("name")
    private String name;

    public String getAvatar() {
        return avatar;
    }

    public String getGroupid() {
        return groupid;
    }

    /**
     * Returns the raw int flag; Gson keeps the default 0 when is_private is missing, so an absent
     * key and 0 read the same.
     */
    public int getIs_private() {
        return is_private;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this bean; it is null if the JSON
     * had no labels key.
     */
    public List<String> getLabels() {
        return labels;
    }

    public String getName() {
        return name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setName(String name) {
        this.name = name;
    }
}
