/*
 * Describes one group both as a row of the ORMLite table "family_info" and as a Gson object, and
 * offers it to section lists as a SectionListItem. Only fields marked @DatabaseField are stored,
 * with familyid as the primary key. The rest, such as the gender counts, ranking, invite, online
 * count, labels and recruit data, exist only in memory and JSON, so they read back as 0 or null
 * from the table. JSON keys follow the field names unless @SerializedName gives another. The
 * no-argument constructor serves ORMLite and Gson, while the five-argument one builds a group from
 * local values and derives keepquiet and subid.
 */
package com.obtara.module.im.message.models;

import com.alibaba.fastjson.asm.Label;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obtara.module.im.message.sectionlist.SectionListItem;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "family_info")
public class FamilyInfo implements Serializable, SectionListItem {
    private static final long serialVersionUID = -6176959399740712046L;
    /** 房主 */
    public static final int ROLE_MASTER = 1;
    /** 管理员 */
    public static final int ROLE_ADMIN = 2;
    /** 成员 */
    public static final int ROLE_MEMBER = 3;
    /** 游客 */
    public static final int ROLE_VISITOR = 4;

    @DatabaseField
    private String addtime;
    @DatabaseField
    private String distance;
    @DatabaseField
    private String family_number;
    /**
     * Primary key: ORMLite finds and updates the row by this value, so it must be set and unique
     * before a save.
     */
    @DatabaseField(id = true)
    private String familyid;
    @DatabaseField
    private String icon;
    @DatabaseField
    private int isvip;
    /**
     * Text flag; the five-argument constructor writes "1" or "0" from isclosemessage, but
     * setKeepquiet takes any string and leaves isclosemessage as it was.
     */
    @DatabaseField
    private String keepquiet;
    @DatabaseField
    private double latitude;
    @DatabaseField
    private double longitude;
    @DatabaseField
    private String level;
    @DatabaseField
    private String location;
    @DatabaseField
    private int maxmembercnt;
    @DatabaseField
    private int membercnt;
    @DatabaseField
    private String name;
    private int femalenum;
    private int malenum;
    @DatabaseField
    private String slogen;
    @DatabaseField
    private int status;
    @DatabaseField
    private String subid;
    /**
     * Starts at 0, which is none of the ROLE_ values 1 to 4; no setter exists, so in this class
     * only the initializer assigns it, and a database load or JSON parsing fills it.
     */
    @DatabaseField
    private int roleinfamily = 0;
    private String rankingstatus;
    /**
     * Stored and readable through getMember_title, but this class offers no setter for it.
     */
    @DatabaseField
    private int member_title;
    private int isautoinvite;
    private int rankno;


    // 在线人数
    @SerializedName("onlinenum")
    private int onlineNum;

    // 标签列表
    @SerializedName("labels")
    private List<Label> labelList;

    //家族招募的信息
    @SerializedName("recruit_declaremsg")
    private String recruitDeclaremsg;
    @SerializedName("recruit")
    private int recruit;
    /** 1: the user closed the group's message notices (then its unread messages are not counted). */
    @DatabaseField
    private int isclosemessage;

    /**
     * ORMLite needs this constructor to build objects from rows; every field keeps its default,
     * with roleinfamily 0.
     */
    public FamilyInfo() {
    }

    /** A group the user belongs to, its messages on the topic "/gid/" + the group id. */
    public FamilyInfo(String familyid, String name, String icon, String slogen, int isclosemessage) {
        this.familyid = familyid;
        this.name = name;
        this.icon = icon;
        this.slogen = slogen;
        this.isclosemessage = isclosemessage;
        // Any value other than 1, such as 0 or 2, gives "0".
        this.keepquiet = isclosemessage == 1 ? "1" : "0";
        // For example familyid "52" gives "/gid/52"; a null familyid gives "/gid/null" by string
        // concatenation.
        this.subid = "/gid/" + familyid;
    }

    public int getIsclosemessage() {
        return isclosemessage;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getDistance() {
        return distance;
    }

    public String getFamily_number() {
        return family_number;
    }

    public String getFamilyid() {
        return familyid;
    }

    public int getFemalenum() {
        return femalenum;
    }

    public String getIcon() {
        return icon;
    }

    public int getIsautoinvite() {
        return isautoinvite;
    }

    public int getIsvip() {
        return isvip;
    }

    public String getKeepquiet() {
        return keepquiet;
    }

    public List<Label> getLabelList() {
        return labelList;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMalenum() {
        return malenum;
    }

    public int getMaxmembercnt() {
        return maxmembercnt;
    }

    public int getMember_title() {
        return member_title;
    }

    public int getMembercnt() {
        return membercnt;
    }

    public String getName() {
        return name;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public String getRankingstatus() {
        return rankingstatus;
    }

    public int getRankno() {
        return rankno;
    }

    public int getRecruit() {
        return recruit;
    }

    public String getRecruitDeclaremsg() {
        return recruitDeclaremsg;
    }

    public int getRoleinfamily() {
        return roleinfamily;
    }

    public String getSlogen() {
        return slogen;
    }

    public int getStatus() {
        return status;
    }

    public String getSubid() {
        return subid;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFamily_number(String family_number) {
        this.family_number = family_number;
    }

    /**
     * Leaves subid unchanged, so an id set here no longer matches a subid made by the
     * five-argument constructor.
     */
    public void setFamilyid(String familyid) {
        this.familyid = familyid;
    }

    public void setFemalenum(int femalenum) {
        this.femalenum = femalenum;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsvip(int isvip) {
        this.isvip = isvip;
    }

    public void setKeepquiet(String keepquiet) {
        this.keepquiet = keepquiet;
    }

    public void setLabelList(List<Label> labelList) {
        this.labelList = labelList;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMalenum(int malenum) {
        this.malenum = malenum;
    }

    public void setMembercnt(int membercnt) {
        this.membercnt = membercnt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setRankingstatus(String rankingstatus) {
        this.rankingstatus = rankingstatus;
    }

    public void setRankno(int rankno) {
        this.rankno = rankno;
    }

    public void setRecruit(int recruit) {
        this.recruit = recruit;
    }

    public void setRecruitDeclaremsg(String recruitDeclaremsg) {
        this.recruitDeclaremsg = recruitDeclaremsg;
    }

    public void setSlogen(String slogen) {
        this.slogen = slogen;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    /**
     * The value is the same for every instance and depends on no field, so all FamilyInfo items
     * share one item type in any code that groups SectionListItem objects by it.
     */
    @Override
    public int getItemType() {
        return 369;
    }
}
