/*
 * ORMLite entity for table user_base_info, keyed by the userid string. It holds nickname, head
 * photo, membership flag and level, validity, and the top, silence and topTime settings. equals
 * and hashCode use only the profile fields and ignore top, silence and topTime, so two objects
 * differing only in those settings are equal. getMemberLevelValue turns the string level into a
 * number, and does so only for members.
 */
package com.obtara.module.im.message.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obtara.common.sdk.utils.ParseUtils;

import java.io.Serializable;

@DatabaseTable(tableName = "user_base_info")
public class UserBaseInfo implements Serializable{
    /**
     * id = true makes userid the primary key. Together with canBeNull = false, it must be set
     * before the object is saved.
     */
    @DatabaseField(index = true, uniqueCombo = true, canBeNull = false, id = true)
    private String userid;
    @DatabaseField
    private String userNickname;
    @DatabaseField
    private String headPhoto;
    @DatabaseField
    private int ismember;
    @DatabaseField
    private String memberlevel;
    @DatabaseField
    private int valid;
    /**
     * Persisted, but left out of equals and hashCode along with silence and topTime.
     */
    @DatabaseField
    public int top;
    @DatabaseField
    public int silence;  // 是否免打扰
    @DatabaseField
    public long topTime;

    /**
     * ORMLite needs this no-arg constructor to build objects when reading rows.
     */
    public UserBaseInfo() {
    }

    /**
     * Sets only id, nickname and photo. ismember and valid stay 0, so isMember and isValid return
     * false until they are filled. valid has no setter in this class.
     */
    public UserBaseInfo(String userid, String userNickname, String headPhoto) {
        this.userid = userid;
        this.userNickname = userNickname;
        this.headPhoto = headPhoto;
    }

    @Override
    public boolean equals(Object o){
        if(this == o) return true;
        if(o == null || UserBaseInfo.class!=o.getClass()) return false;

        UserBaseInfo tmp = (UserBaseInfo)o;

        // ints are compared directly and strings null-safely, with two nulls counting as equal.
        // Fields are checked in the order ismember, userid, headPhoto, memberlevel, userNickname,
        // valid.
        if(this.ismember != tmp.ismember){ return false; }
        if(!(this.userid != null?this.userid.equals(tmp.userid):tmp.userid == null)) return false;
        if(!(this.headPhoto != null?this.headPhoto.equals(tmp.headPhoto):tmp.headPhoto == null)) return false;
        if(!(this.memberlevel != null?this.memberlevel.equals(tmp.memberlevel):tmp.memberlevel == null)) return false;
        if(!(this.userNickname != null?this.userNickname.equals(tmp.userNickname):tmp.userNickname == null)) return false;
        if(this.valid != tmp.valid) return false;

        return true;
    }

    @Override
    public int hashCode(){
        // Calls userid.hashCode() directly, so it requires a non-null userid, as the column
        // mapping does.
        int result = 31*(this.userid.hashCode());
        result = 31*(result + (this.userNickname != null?this.userNickname.hashCode():0));
        result = 31*(result + (this.headPhoto != null?this.headPhoto.hashCode():0));
        result = 31*(result + this.ismember);
        result = 31*(result + (this.memberlevel != null?this.memberlevel.hashCode():0));
        // Each earlier step adds a field and then multiplies by 31. valid is added last with no
        // multiply after it.
        result = result + this.valid;
        return result;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public int getIsmember() {
        return ismember;
    }

    public int getMemberLevelValue() {
        // Non-members always get 0, whatever memberlevel holds. For example, ismember 1 with level
        // "3" gives 3, while ismember 0 with "3" gives 0. For members the string goes through
        // ParseUtils.parseIntOrZero.
        return isMember() ? ParseUtils.parseIntOrZero(memberlevel) : 0;
    }

    public String getMemberlevel() {
        return memberlevel;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getUserid() {
        return userid;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public void setIsmember(int ismember) {
        this.ismember = ismember;
    }

    /**
     * Only exactly 1 counts. Any other value, such as 2, is treated as not a member.
     */
    public boolean isMember() {
        return ismember == 1;
    }

    /**
     * As with isMember, only the exact value 1 counts as valid.
     */
    public boolean isValid() {
        return 1 == valid;
    }

    public void setMemberlevel(String memberlevel) {
        this.memberlevel = memberlevel;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    private static final long serialVersionUID = 6365237686401710617L;
}
