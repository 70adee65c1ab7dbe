/*
 * Holds three maps from uid to level name, one for owners, one for proxy admins and one for
 * members. The is* checks and isEmpty treat a null map like an empty one, while the *LevelName
 * lookups read their map directly and need it non-null. convertFamilyUserLevelList flattens all
 * three into FamilyUserLevel rows for one group, tagging each row with its LEVEL_ code.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 家族成员等级名称
 */
public class FamilyUserLevelList implements Serializable {
    private static final long serialVersionUID = 153013797523026853L;

    /**
     * 群主列表。key：uid，value：等级名称
     */
    private Map<String, String> adminlist;

    /**
     * 管理员列表。key：uid，value：等级名称
     */
    private Map<String, String> proxyadminlist;

    /**
     * 成员列表。key：uid，value：等级名称
     */
    private Map<String, String> memberlist;

    public Map<String, String> getAdminlist() {
        return adminlist;
    }

    /**
     * Reads proxyadminlist, the same map isAdmin checks; an absent uid gives null.
     */
    public String getAdminLevelName(String uid) {
        return proxyadminlist.get(uid);
    }

    public Map<String, String> getMemberlist() {
        return memberlist;
    }

    public String getMemberLevelName(String uid) {
        return memberlist.get(uid);
    }

    public Map<String, String> getProxyadminlist() {
        return proxyadminlist;
    }

    /**
     * Reads adminlist, the map isOwner checks, so this field holds owners, not admins.
     */
    public String getOwnerLevelName(String uid) {
        return adminlist.get(uid);
    }

    public boolean isAdmin(String uid) {
        // An empty or null uid gives false before any lookup.
        if (TextUtils.isEmpty(uid) || null == proxyadminlist) {
            return false;
        }
        return proxyadminlist.containsKey(uid);
    }

    public boolean isMember(String uid) {
        if (TextUtils.isEmpty(uid) || null == memberlist) {
            return false;
        }
        return memberlist.containsKey(uid);
    }

    public boolean isOwner(String uid) {
        if (TextUtils.isEmpty(uid) || null == adminlist) {
            return false;
        }
        return adminlist.containsKey(uid);
    }

    /**
     * True only when each map is null or has no entries; for example adminlist null,
     * proxyadminlist empty and memberlist {"7":"x"} gives false.
     */
    public boolean isEmpty() {
        if ((null == adminlist || adminlist.isEmpty()) && (null == proxyadminlist || proxyadminlist.isEmpty())
                && (null == memberlist || memberlist.isEmpty())) {
            return true;
        }
        return false;
    }

    public void setAdminlist(Map<String, String> adminlist) {
        this.adminlist = adminlist;
    }

    public void setMemberlist(Map<String, String> memberlist) {
        this.memberlist = memberlist;
    }

    public void setProxyadminlist(Map<String, String> proxyadminlist) {
        this.proxyadminlist = proxyadminlist;
    }

    /**
     * Builds a new list each call, with owner rows first, then proxy admins, then members, each
     * group in its map's entrySet order; a uid found in two maps gives two rows, since nothing
     * removes duplicates.
     */
    public List<FamilyUserLevel> convertFamilyUserLevelList(String familyId) {
        List<FamilyUserLevel> familyUserLevels = new ArrayList<FamilyUserLevel>();

        // 群主信息
        List<FamilyUserLevel> ownerList = convertFamilyUserLevelList(familyId, FamilyUserLevel.LEVEL_OWNER, adminlist);
        familyUserLevels.addAll(ownerList);

        // 代理管理员信息
        List<FamilyUserLevel> adminList = convertFamilyUserLevelList(familyId, FamilyUserLevel.LEVEL_ADMIN,
                proxyadminlist);
        familyUserLevels.addAll(adminList);

        // 成员信息
        List<FamilyUserLevel> memberList = convertFamilyUserLevelList(familyId, FamilyUserLevel.LEVEL_MEMBER,
                memberlist);
        familyUserLevels.addAll(memberList);

        return familyUserLevels;
    }

    /**
     * 将群主、代理、成员这类的List转换为FamilyUserLevel列表。
     */
    private List<FamilyUserLevel> convertFamilyUserLevelList(String familyId, int level,
            Map<String, String> levelListMap) {
        // Returns an empty modifiable list, so the caller can addAll without a null check.
        if (null == levelListMap || levelListMap.isEmpty()) {
            return new ArrayList<FamilyUserLevel>();
        }

        List<FamilyUserLevel> familyUserLevels = new ArrayList<FamilyUserLevel>(levelListMap.size());
        for (Map.Entry<String, String> entrySet : levelListMap.entrySet()) {
            // Setters are used because the four-argument constructor takes no level name; id stays
            // 0 for the database to assign.
            FamilyUserLevel familyUserLevel = new FamilyUserLevel();
            familyUserLevel.setFamilyid(familyId);
            familyUserLevel.setUid(entrySet.getKey());
            familyUserLevel.setLevelname(entrySet.getValue());
            familyUserLevel.setLevel(level);

            familyUserLevels.add(familyUserLevel);
        }

        return familyUserLevels;
    }
}
