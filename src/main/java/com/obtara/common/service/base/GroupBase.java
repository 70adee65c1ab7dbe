/*
 * Holds one group's data as Gson maps it from JSON, using the key in each SerializedName
 * annotation, and is Serializable so it can be passed on as a serialized object. getLabelsString
 * joins a label list into one comma-separated string, and needAudit and isPrivate turn int flags
 * into booleans. Each of these three methods first asks the patch proxy, and a supported patch
 * result replaces the normal computation.
 */
package com.obtara.common.service.base;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.CommonUtils;

import java.io.Serializable;
import java.util.List;

public class GroupBase implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Joins labels in list order with a comma after each one, e.g. ["music", "travel"] builds
     * "music,travel," and the final substring drops the last comma to give "music,travel"; a null
     * element is appended as the text "null".
     */
    public static String getLabelsString(List<String> labels) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{labels}, null, changeQuickRedirect, true, 10990, new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Returning here matters because the trim below would call substring(0, -1) on an empty
        // builder and throw.
        if (CommonUtils.isEmptyCollection(labels)) {
            return stringBuilder.toString();
        }
        for (String label : labels) {
            stringBuilder.append(label).append(",");
        }
        // Removes exactly one trailing comma; the loop ran at least once, so the length is at
        // least 1.
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    /**
     * Int flags and counts keep 0 when their keys are missing from the JSON, and object fields
     * such as avatar and labels stay null.
     */
    @SerializedName("admin_userid")
    private int admin_userid;
    @SerializedName("audit_user_count")
    private int auditUserCount;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("groupid")
    private String groupId;
    @SerializedName("introduction")
    private String introduction;
    @SerializedName("is_private")
    private int isPrivate;
    @SerializedName("labels")
    private List<String> labels;
    @SerializedName("members_count")
    private int membersCount;
    @SerializedName("name")
    private String name;
    @SerializedName("need_audit")
    private int needAudit;

    public int getAdmin_userid() {
        return admin_userid;
    }

    public int getAuditUserCount() {
        return auditUserCount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's labels.
     */
    public List<String> getLabels() {
        return labels;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public String getName() {
        return name;
    }

    public int getNeedAudit() {
        return needAudit;
    }

    public void setAdmin_userid(int admin_userid) {
        this.admin_userid = admin_userid;
    }

    public void setAuditUserCount(int auditUserCount) {
        this.auditUserCount = auditUserCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedAudit(int needAudit) {
        this.needAudit = needAudit;
    }

    /**
     * True only when need_audit is exactly 1; 0, 2 or any other number gives false.
     */
    public boolean needAudit() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10988, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return getNeedAudit() == 1;
    }

    /**
     * Same rule for is_private: 1 means private, and every other value, including the default 0,
     * means not private.
     */
    public boolean isPrivate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10989, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return getIsPrivate() == 1;
    }
}
