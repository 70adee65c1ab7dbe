/*
 * Entry in the recent-chat section list (view type 257), with builders that turn FamilyInfo group
 * records into entries. category marks where a section header belongs. The list builder sets it
 * only on the first entry and leaves the rest at 0, which equals CATEGORY_NONE. The single and
 * list builders copy the same fields, so a change to one mapping has to be repeated in the other.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.im.message.sectionlist.SectionListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 最近聊天
 *
 */
public class RecentlyChat implements Serializable, SectionListItem {
    private static final long serialVersionUID = 6243970727806869792L;

    @Override
    public int getItemType() {
        return 257;
    }

    /**
     * 关注用户
     */
    public static final int CATEGORY_FOLLOW = 1;
    /**
     * 粉丝
     */
    public static final int CATEGORY_FAN = 2;
    /**
     * 好友
     */
    public static final int CATEGORY_FRIEND = 3;
    /**
     * 群组
     */
    public static final int CATEGORY_GROUP = 4;
    //无分类
    public static final int CATEGORY_NONE = 0;

    /**
     * 需要显示的分类标志
     */
    private int category;

    @SerializedName("chatId")
    private String chatId;
    @SerializedName("image")
    private String image;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;

    /**
     * Neither builder sets this, so entries built from FamilyInfo answer isMember false;
     * roleinfamily is copied instead.
     */
    private int ismember = 0;
    private int roleinfamily = 0;

    public int getCategory() {
        return category;
    }

    public String getChatId() {
        return chatId;
    }

    public String getImage() {
        return image;
    }

    public int getIsMember() {
        return ismember;
    }

    public int getRoleinfamily() {
        return roleinfamily;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * 是否家族成员
     */
    public boolean isMember() {
        // Only exactly 1 counts; any other value, including the default 0, gives false.
        return this.ismember == 1 ? true : false;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsMember(int ismember) {
        this.ismember = ismember;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 从群组信息转换成最近聊天列表
     */
    public static RecentlyChat buildFromFamilyInfo(FamilyInfo familyInfo) {
        // Leaves category at 0, so an entry built alone carries no header; the list builder is the
        // one that places one. Both builders set type to "0".
        RecentlyChat recentlyChat = new RecentlyChat();
        recentlyChat.chatId = familyInfo.getFamilyid();
        recentlyChat.image = familyInfo.getIcon();
        recentlyChat.title = familyInfo.getName();
        recentlyChat.type = "0";
        recentlyChat.roleinfamily = familyInfo.getRoleinfamily();
        return recentlyChat;
    }

    /**
     * 从群组信息转换成最近聊天列表（带分组标题）
     */
    public static List<RecentlyChat> buildFromFamilyInfo(List<FamilyInfo> familyInfos) {
        // Uses CATEGORY_GROUP as the header.
        return buildFromFamilyInfo(familyInfos, CATEGORY_GROUP);
    }

    /**
     * 从群组信息转换成最近聊天列表（带分组标题）
     *
     * @param category 分组标题
     */
    public static List<RecentlyChat> buildFromFamilyInfo(List<FamilyInfo> familyInfos, int category) {
        List<RecentlyChat> recentlyChats = new ArrayList<>();
        // When ValidationUtils reports no elements, the result is an empty list rather than null.
        if (ValidationUtils.isNotEmptyCollection(familyInfos)) {
            FamilyInfo familyInfo;
            RecentlyChat recentlyChat;
            for (int i = 0; i < familyInfos.size(); i++) {
                familyInfo = familyInfos.get(i);
                recentlyChat = new RecentlyChat();
                recentlyChat.chatId = familyInfo.getFamilyid();
                recentlyChat.image = familyInfo.getIcon();
                recentlyChat.title = familyInfo.getName();
                recentlyChat.type = "0";
                recentlyChat.roleinfamily = familyInfo.getRoleinfamily();
                // Only index 0 gets the category: three families with CATEGORY_GROUP come out as
                // 4, 0, 0.
                if (i == 0) {
                    recentlyChat.category = category;
                }
                recentlyChats.add(recentlyChat);
            }
        }
        return recentlyChats;
    }
}
