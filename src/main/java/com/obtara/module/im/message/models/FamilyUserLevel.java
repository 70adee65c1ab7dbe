/*
 * Maps one member of one group to a level code and a level name, stored as an ORMLite row in
 * "family_user_level". FamilyUserLevelList.convertFamilyUserLevelList builds these rows, filling
 * familyid, uid, levelname and one LEVEL_ code, and the database assigns id on insert.
 */
package com.obtara.module.im.message.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 家族里的对应uid的用户级别等信息
 */
@DatabaseTable(tableName = "family_user_level")
public class FamilyUserLevel implements Serializable {
    private static final long serialVersionUID = 1515760802187609170L;

    /**
     * Codes 1000 to 1002 are the levels FamilyUserLevelList gives to its owner, proxy admin and
     * member maps; they are a separate numbering from the 1 to 4 roles in FamilyInfo.
     */
    public static final int LEVEL_OWNER = 1000;
    public static final int LEVEL_ADMIN = 1001;
    public static final int LEVEL_MEMBER = 1002;

    /**
     * id号（自动生成）
     */
    @DatabaseField(generatedId = true, canBeNull = false, index = true, uniqueCombo = true)
    private int id;

    /**
     * 所属家族ID
     */
    @DatabaseField
    private String familyid;
    /**
     * 级别（群主、代理管理员、成员）
     */
    @DatabaseField
    private int level;
    /**
     * 级别名称
     */
    @DatabaseField
    private String levelname;
    /**
     * 用户ID(成员ID)
     */
    @DatabaseField
    private String uid;

    /**
     * Used by ORMLite and by FamilyUserLevelList, which then fills the fields through setters;
     * levelname stays null until set.
     */
    public FamilyUserLevel() {
    }

    /** A member's level in a group; the gender is not kept. */
    public FamilyUserLevel(String familyid, String uid, int level, int gender) {
        this.familyid = familyid;
        this.uid = uid;
        this.level = level;
    }

    public String getFamilyid() {
        return familyid;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getUid() {
        return uid;
    }

    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
