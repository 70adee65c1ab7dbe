/*
 * Holds one user's profile as Gson reads it from JSON, with each field bound to a JSON key through
 * SerializedName, and offers getters and setters over it. Some accessors derive their result
 * instead of returning a field. The member level depends on isMember, the star and rich levels
 * come from the nested UserLevel with 0 or "" when it is absent, and ranking is parsed from a
 * string. equals and hashCode use the same four fields: gender, headphoto, nickname and userid.
 * The convenience constructors recode the incoming gender before storing it.
 */
package com.tortavio.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.sdk.utils.ParseUtils;

import java.io.Serializable;

/**
 * 单纯个人用户，无作品相关
 */
public class Singer implements Serializable {
    public static final int FEMALE = 0;
    public static final int MALE = 1;
    public static final String VIP_EXPIRED = "1314";


    /**
     * Fixed version for Java serialization; changing it makes instances serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Only the Expose-marked fields (userid, nickname, title, headphoto, userlevel) are read or
     * written when Gson is built with excludeFieldsWithoutExposeAnnotation; the other fields are
     * handled only by a Gson built without that option.
     */
    @Expose
    @SerializedName("userid")
    protected int userid;
    @SerializedName("gender")
    protected int gender;
    @Expose
    @SerializedName("nickname")
    protected String nickname;
    @Expose
    @SerializedName("title")
    protected String title;
    @Expose
    @SerializedName("headphoto")
    protected String headphoto;
    @SerializedName("valid")
    protected int valid;
    @SerializedName("ismember")
    protected int ismember;
    @SerializedName("membersort_show")
    protected String membersort_show;
    @SerializedName("astro")
    protected String astro;
    @SerializedName("age")
    protected String age;
    /**
     * Bound to the JSON key "vip". The 0 here, and the "" default of viptitle, stay in place when
     * the key is missing because Gson creates the object through the no-argument constructor.
     */
    @SerializedName("vip")
    protected int viplevel = 0;
    @SerializedName("viptitle")
    protected String viptitle = "";
    @SerializedName("signature")
    protected String signature;
    @SerializedName("agetag")
    protected String agetag;
    /**
     * Bound to the JSON key "duetcount" and returned by getCount.
     */
    @SerializedName("duetcount")
    protected int count;
    @SerializedName("distance_detail_word")
    private String distancedetailword; //代表关系的关键字
    @SerializedName("level")
    protected int level;
    @SerializedName("homeurl")
    protected String homeurl;
    @SerializedName("location")
    protected String location;
    /**
     * 会员等级开通情况
     */
    @SerializedName("memberlevel")
    protected String memberlevel;
    /**
     * 标记用户与自己的关系 -1 陌生人；0没有关系（包括以前有现在没有）:粉丝，关注；1粉丝；2关注好友
     */
    @SerializedName("relation")
    private int relation;
    /**
     * fansclub: 声音经纪人的标识，null,普通用户；fansclub 机构用户;星级歌手,vipfansclub 星级机构(VIP)。返回中除null之外的任何值都会被当成class值，为方便客户端处理,null能被class无缝处理。
     */
    @SerializedName("fansclub_tag")
    private String fansclubTag;
    @SerializedName("fansclub_url")
    private String fansclubUrl;
    @Expose
    @SerializedName("userlevel")
    protected UserLevel userlevel;

    /**
     * 是否免费抢单
     */
    @SerializedName("isspeedup")
    private boolean isSpeedUp;
    /**
     * 推荐标签
     */
    @SerializedName("recommend_tag")
    private String recommendTag;

    @SerializedName("accountid")
    private String accountid;

    @SerializedName("last_workname")
    private String lastworkname;

    @SerializedName("titlephotoex")
    private String titlePhoto;

    /**
     * 是否上榜，字段存在不为空表示上榜
     */
    @SerializedName("rankingstatus")
    private String rankingstatus;

    @SerializedName("uworkcard")
    private String uworkcard;


    /**
     * Gson uses this constructor to create instances, so the field initializers above run before
     * JSON values are applied.
     */
    public Singer() {
    }

    /**
     * 判断昵称是否为伪造的数据
     */
    public static boolean fakeUser(String nickname) {
        // Returns true for null and for three placeholder strings: the empty string, the literal
        // "null" and "0". Any other value, including one made only of spaces, counts as a real
        // nickname.
        return nickname == null || "".equals(nickname) || "null".equals(nickname) || "0".equals(nickname);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // Because of instanceof, an instance of a subclass can equal a Singer that has the same
        // four fields.
        if (!(o instanceof Singer)){
            return false;
        }
        Singer other = (Singer) o;

        if (this.gender != other.gender) {
            return false;
        } else {
            // Null-safe comparison: two null head photos match, but a null and a non-null one do
            // not; nickname below follows the same rule.
            if (headphoto == null) {
                if (other.headphoto != null) {
                    return false;
                }
            } else if (!headphoto.equals(other.headphoto)) {
                return false;
            }

            if (nickname == null) {
                if (other.nickname != null) {
                    return false;
                }
            } else if (!nickname.equals(other.nickname)) {
                return false;
            }

            return this.userid == other.userid;
        }
    }

    public String getAccountid() {
        return accountid;
    }

    public String getAge() {
        return age;
    }

    public String getAgetag() {
        return agetag;
    }

    public String getAstro() {
        return astro;
    }

    public int getCount() {
        return count;
    }

    public String getDistancedetailword() {
        return distancedetailword;
    }

    public String getFansclubTag() {
        return fansclubTag;
    }

    public String getFansclubUrl() {
        return fansclubUrl;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public String getHomeurl() {
        return homeurl;
    }

    public int getIsMember() {
        return ismember;
    }

    public String getLastworkname() {
        return lastworkname;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returns 0 whenever isMember() is false, whatever memberlevel holds; only members have the
     * memberlevel string parsed into a number.
     */
    public int getMemberLevelValue() {
        int vipLevel = 0;
        if (isMember()) {
            vipLevel = ParseUtils.parseIntOrZero(memberlevel);
        }
        return vipLevel;
    }

    public String getMemberlevel() {
        return memberlevel;
    }

    public String getMembersort_show() {
        return membersort_show;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Parses the ranking string with a fallback of 0. isRankingExist checks only that the string
     * is not blank, so the two can disagree on whether the user is ranked.
     */
    public int getRankingstatus() {
        return ParseUtils.parseIntOrDefault(rankingstatus, 0);
    }

    public String getRecommendTag() {
        return recommendTag;
    }

    public int getRelation() {
        return relation;
    }

    public int getRichLevel() {
        // A missing nested UserLevel yields 0 instead of a NullPointerException;
        // getStarLevelIntValue handles it the same way.
        if (userlevel == null) {
            return 0;
        } else {
            return userlevel.getRichLevel();
        }
    }

    public String getSignature() {
        return signature;
    }

    public int getStarLevelIntValue() {
        if (userlevel == null) {
            return 0;
        } else {
            return userlevel.getStarLevel();
        }
    }

    public String getStarLevelName() {
        if (userlevel == null) {
            return "";
        } else {
            String name = userlevel.getStarLevelName();
            // A null or blank name becomes "", so callers always receive a non-null string.
            return StringUtils.isBlank(name) ? "" : name;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getTitlePhoto() {
        return titlePhoto;
    }

    public String getUserId() {
        // String concatenation gives the decimal text of the int id; for example, 0 becomes "0".
        return ""+userid;
    }

    public int getUserid() {
        return userid;
    }

    public UserLevel getUserlevel() {
        return userlevel;
    }

    public String getUworkcard() {
        return uworkcard;
    }

    public int getValid() {
        return valid;
    }

    public int getViplevel() {
        return viplevel;
    }

    public String getViptitle() {
        return viptitle;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, so equal objects hash alike. Changing
        // any of these fields after the object is stored in a hash-based collection leaves the
        // object under its old hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + gender;
        result = prime * result + ((headphoto == null) ? 0 : headphoto.hashCode());
        result = prime * result + ((nickname == null) ? 0 : nickname.hashCode());
        result = prime * result + userid;
        return result;
    }

    public boolean isMember() {
        // True when ismember is exactly 1 or the userid matches one of two fixed ids. For example,
        // ismember 2 gives false here for any other user.
        return ismember == 1 || 44314258 == userid || 227566549 == userid;
    }

    public boolean isMyselfHeadPhoto(String headPhotoURL) {
        if (StringUtils.isBlank(headPhotoURL)) { // 头像地址为空不判断
            return false;
        }
        // The comparison ignores case. If the stored headphoto is null, equalsIgnoreCase returns
        // false.
        if(headPhotoURL.equalsIgnoreCase(getHeadphoto())){
            return true;
        }
        return false;
    }

    public boolean isRankingExist() {
        return !StringUtils.isBlank(rankingstatus);
    }

    public boolean isSpeedUp() {
        return isSpeedUp;
    }

    public boolean isValid() {
        return 1 == valid;
    }

    public boolean isVip() {
        // VIP status depends only on viptitle, not on viplevel. Since viptitle defaults to "",
        // this stays false until a non-blank title is set.
        return !ValidationUtils.isBlank(viptitle);
    }

    /**
     * 是否显示会员标识
     */
    public boolean needShowMemberLabel() {
        // Any nonzero value shows the label. For example, ismember 2 shows it even though
        // isMember() is false for most users.
        return ismember != 0;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAgetag(String agetag) {
        this.agetag = agetag;
    }

    public void setAstro(String astro) {
        this.astro = astro;
    }

    public void setDistancedetailword(String distancedetailword) {
        this.distancedetailword = distancedetailword;
    }

    public void setFansclubTag(String fansclubTag) {
        this.fansclubTag = fansclubTag;
    }

    public void setFansclubUrl(String fansclubUrl) {
        this.fansclubUrl = fansclubUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public void setIsMember(int isMember) {
        this.ismember = isMember;
    }

    public void setLastworkname(String lastworkname) {
        this.lastworkname = lastworkname;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberlevel = memberLevel;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRecommendTag(String recommendTag) {
        this.recommendTag = recommendTag;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStarLevelIntValue(int starLevel) {
        // Creates a UserLevel on demand so the star level can be set before one exists. A later
        // setUserlevel call replaces that object and drops the value set here.
        if (userlevel == null) {
            userlevel = new UserLevel();
        }
        userlevel.setStarLevel(starLevel);
    }

    public void setStartLevelName(String startlevelname) {
        // Creates a UserLevel on demand, as the star-level setter does. The name is stored as
        // given, while getStarLevelName turns a blank one into "".
        if (userlevel == null) {
            userlevel = new UserLevel();
        }
        userlevel.setStarLevelName(startlevelname);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitlePhoto(String titlePhoto) {
        this.titlePhoto = titlePhoto;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setUserlevel(UserLevel userlevel) {
        this.userlevel = userlevel;
    }

    public void setUworkcard(String uworkcard) {
        this.uworkcard = uworkcard;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public void setViptitle(String viptitle) {
        this.viptitle = viptitle;
    }

    public Singer(String title, String nick, int gender, String headphoto) {
        // The gender argument is recoded before it is stored as FEMALE 0 or MALE 1: 2 becomes 0,
        // while 0, 1 or any other value becomes 1.
        this();
        // 传入值 2 表示女性，其余均视为男性
        this.gender = gender == 2 ? Singer.FEMALE : Singer.MALE;
        this.nickname = nick;
        this.title = title;
        this.headphoto = headphoto;
    }

    public Singer(int userid, String title, String nick, int gender, String headphoto) {
        // Reuses the four-argument constructor, including its gender recoding, and then sets
        // userid, which otherwise stays 0.
        this(title, nick, gender, headphoto);
        this.userid = userid;
    }

}
