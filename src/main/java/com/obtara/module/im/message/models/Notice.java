/*
 * Gson model of one server notice, plus two enums that turn its text fields into codes. The raw
 * bigtypeid is read through getBigtypeid, which adds TYPE_MASK, and every TopicType check in the
 * instance methods uses that shifted value. NoticeMessage's constructor reads the derived getters
 * getMessageId, getHeadPhotoByNotice, getExtraByNotice and getUrlByNotice, so changing their rules
 * changes what is stored for the chat list. getHeadPhotoByNotice writes the headPhoto field, so
 * later getHeadPhoto and toString calls see the replaced value.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;

import java.io.Serializable;

public class Notice implements Serializable {
    public static final int BIG_TYPE_VIP_STEWARD = 10101;
    public static final int LOCAL_BIG_TYPE_VIP_STEWARD = 10001;
    public static final int LOCAL_BIG_TYPE_NOTICE_ENTRANCE = 10002;

    public static final int BIG_TYPE_FAMILY_NONE_JOINED = 90;
    public static final int BIG_TYPE_TORTAVIO_TEAM = 100;
    public static final int BIG_TYPE_COMMENT = 101;//评论
    public static final int BIG_TYPE_GREET = 102; //打招呼
    public static final int BIG_TYPE_SEND_GIFT = 104;   //赠送礼物
    public static final int BIG_TYPE_CHORUS = 105; //合唱邀请
    public static final int BIG_TYPE_GAME = 106; //游戏
    public static final int BIG_TYPE_GROUP_APPLYMENT = 107; //加入群组应答
    public static final int BIG_TYPE_OFFICIAL_NOTICE = 108; //官方通知
    public static final int BIG_TYPE_GROUP_INVITE = 109; //群组邀请
    public static final int BIG_TYPE_EDITOR_PICK = 110;//编辑精选
    public static final int BIG_TYPE_GROUP_RECOMMEND = 112;//群组推荐
    public static final int BIG_TYPE_MAISONG = 114;  //麦颂通知
    public static final int BIG_TYPE_LISTEN = 115;
    public static final int BIG_TYPE_FRIEND_RECOMMEND = 116;    //个人推荐 VIP之类
    public static final int BIG_TYPE_BOARD = 117; // 榜单
    public static final int BIG_TYPE_CIRCLE = 118; // 圈子
    public static final int BIG_TYPE_CLUB = 119; // 俱乐部申请
    public static final int BIG_TYPE_PK = 120; // PK
    public static final int BIG_TYPE_KTV = 121; // KTV
    public static final int BIG_TYPE_LIVE = 122; // 直播
    public static final int BIG_TYPE_COMP = 123;  //比赛通知
    public static final int BIG_TYPE_MALL = 124;  //商城通知
    public static final int BIG_TYPE_SING_LIST = 125;  //sing榜通知
    public static final int BIG_TYPE_YAOCHANG = 126;  //有话唱通知
    public static final int BIG_TYPE_FANS = 128;  //粉丝提醒
    public static final int BIG_TYPE_LIKE_WORK = 129;  //作品点赞提醒

    public static final int TYPE_ID_GIFT = 2300; //礼物Type
    public static final int TYPE_ID_GIFT_THANKS = 2302;
    public static final int TYPE_ID_GIFT_GIVEBACK = 2304;

    /**
     * Offset that getBigtypeid adds to the raw bigtypeid: a raw 4 reads back as 104, equal to
     * BIG_TYPE_SEND_GIFT. setBigtypeid and getBigtypeidOriginal work on the raw value.
     */
    private static final int TYPE_MASK = 100;

    /**
     * Marker value of extra for system notices. NoticeMessage.isSysNotice checks its own extra
     * against this same constant, and getExtraByNotice can carry the marker over to it.
     */
    public static final String SYS_NOTICE = "sys_notice";
    private static final String MEMBER_GIFT_NOTICE = "member_gift";

    @SerializedName("noticeid")
    private String noticeID;

    @SerializedName("bigtypeid")
    private int bigtypeid;

    @SerializedName("typeid")
    private int typeid;

    /**
     * Because this is an int, a missing JSON value leaves 0. NoticeMessage turns it into the text
     * targetid, where "0" fails isValidTargetId.
     */
    @SerializedName("actionuserid")
    private int actionUserid;
    @SerializedName("headphoto")
    private String headPhoto;
    @SerializedName("nickname")
    private String nickname;

    @SerializedName("typeaction_name")
    private String typeActionName;

    /**
     * extra doubles as a marker (SYS_NOTICE or member_gift), while extra2 holds JSON that
     * getMessageId reads familyid from. getExtraByNotice chooses between them.
     */
    @SerializedName("extra")
    private String extra;
    @SerializedName("extra2")
    private String extra2;
    @SerializedName("distance")
    private String distance;

    /**
     * Display name matched against NoticeType to choose the head photo rule; NoticeMessage also
     * uses it as msgtype and targetUserName.
     */
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("content")
    private String content;
    @SerializedName("time")
    private String time;
    @SerializedName("tag")
    private String tag;

    private static final long serialVersionUID = 1L;

    /**
     * Pairs each display name with a numeric code. Lookups go by name, and here the code is read
     * only through getValue.
     */
    public enum NoticeType {
        OFFICIAL(1, "官方通知"),
        TORTAVIO_TEAM(2, "唱吧团队"),
        ONE_FOLLOW(3, "关注"),
        REWARD(4, "获奖通知"),
        FAMILY(5, "群组"),
        UPGRADE(6, "升级"),
        TITLE(7, "称号"),
        COMMENT(100, "作品评论"),
        REPLY_REPLY(101, "评论回复"),
        MESSAGE(200, "消息"),
        CHATUP(201, "打招呼"),
        GIFT(400, "礼物"),
        DUET_INVITATION(500, "合唱邀请"),
        GAME_SYSTEM(600, "游戏系统消息"),
        GAME_USER(601, "游戏用户消息"),
        FAMILY_APPLY(700, "加入群组申请"),
        INVITE_FAMILY(900, "群组邀请");

        private int value;
        private String typeName;

        NoticeType(int value, String typeName) {
            this.value = value;
            this.typeName = typeName;
        }

        /**
         * Matches on the display name exactly. Null, unknown or differently written names all fall
         * back to TORTAVIO_TEAM, never null.
         */
        public static NoticeType getTypeByName(String key) {
            // Linear scan over the constants. A null key never matches, because equals is called
            // on the constant's name and not on the key.
            for (NoticeType type : NoticeType.values()) {
                if (type.getTypeName().equals(key)) {
                    return type;
                }
            }
            return NoticeType.TORTAVIO_TEAM;
        }

        /**
         * Inherits the TORTAVIO_TEAM fallback, so an unknown name yields 2.
         */
        public static int getValue(String key) {
            return getTypeByName(key).value;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    /**
     * Maps an action key string to a numeric index. getTypeByKey returns NULL (index -1) for any
     * key that matches no constant, including null.
     */
    public enum NoticeTypeAction {

        NULL("", -1),
        FRIENDS("FriendsViewController", 0),
        PERSONAL_PAGE("PersonalPageViewController", 1),
        COMMENT_LIST("CommentListViewController", 2),//回复列表
        REPLY_LIST("ReplyComment", 3),
        CHORUS_INVITE("DuetInvitation", 5),

        /**
         * 内部url跳转
         */
        URL("url", 6),
        TBD2("TBD2", 7),
        GAME_DETAIL("gameDetailInfo", 8),
        /**
         * 外部url跳转
         */
        CHANGBAURL("changbaurl", 9),
        /**
         * 角色或商品分享 跳转
         */
        TORTAVIO("TORTAVIO", 10);

        /**
         * api接口的提供值
         */
        String key;
        int index;

        NoticeTypeAction(String key, int index) {
            this.key = key;
            this.index = index;
        }

        public static NoticeTypeAction getTypeByKey(String key) {
            for (NoticeTypeAction type : NoticeTypeAction.values()) {
                if (type.key.equals(key)) {
                    return type;
                }
            }
            return NoticeTypeAction.NULL;
        }
    }

    /**
     * 是否是举报用户被受理的通知
     *
     * @param bigTypeId 推送的bigTypeId
     * @return true为是，false为不是
     */
    public static boolean isCommonReportNotice(int bigTypeId) {
        // getHeadPhotoByNotice passes the shifted getBigtypeid value here.
        return TopicType.COMMON_REPORT.getValue() == bigTypeId;
    }

    public int getActionUserid() {
        return actionUserid;
    }

    public int getBigtypeid() {
        // Shifted view: a raw 8 returns 108. All type checks in this class go through this getter.
        return bigtypeid + TYPE_MASK;
    }

    public int getBigtypeidOriginal() {
        return bigtypeid;
    }

    public String getContent() {
        return content;
    }

    /**
     * For common or official notices, a system notice returns extra, which then equals SYS_NOTICE,
     * so the NoticeMessage built from it still answers isSysNotice; other notices of those types
     * return extra2. A greet with a non-blank distance gets a small object text instead, with the
     * value inserted unquoted: distance 3.5 gives {'distance':3.5}. Everything else returns
     * extra2.
     */
    public String getExtraByNotice() {
        int bigtype = getBigtypeid();

        if (bigtype == TopicType.COMMON_NOTICE.getValue() || bigtype == TopicType.OFFICIAL_NOTICE.getValue()) {
            return isSysNotice() ? extra : extra2;
        } else if (bigtype == TopicType.GREET.getValue() && !StringUtils.isBlank(distance)) {
            return "{'distance':" + distance + "}";
        }
        return extra2;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    /**
     * Reading this can overwrite the headPhoto field. Report notices with a non-empty photo keep
     * it. Official, upgrade, reward and title types always get the default image. TORTAVIO_TEAM,
     * which is also every unknown typeName, gets it only when the photo is null, so an empty
     * string stays.
     */
    public String getHeadPhotoByNotice() {
        if (isCommonReportNotice(this.getBigtypeid()) && !TextUtils.isEmpty(headPhoto)) {
            return headPhoto;
        }

        // getTypeByName never returns null, so the switch cannot fail on a null enum even when
        // typeName is null.
        NoticeType type = NoticeType.getTypeByName(typeName);
        switch (type) {
            case OFFICIAL:
            case UPGRADE:
            case REWARD:
            case TITLE:
                headPhoto = "http://images.example/common/notice.jpg";
                break;
            case TORTAVIO_TEAM:
                if (headPhoto == null) {
                    headPhoto = "http://images.example/common/notice.jpg";
                }
                break;
            // Other types, such as COMMENT or GIFT, return headPhoto unchanged, which may be null.
            default:
        }

        return headPhoto;
    }

    /**
     * 聊天中的唯一标识
     */
    public String getMessageId() {
        // Family application notices are keyed on user and family: user 42 with familyid 7 in
        // extra2 gives 42_7, so two such notices with the same pair share one ID. Other notices
        // use noticeID, and a null noticeID becomes the text null.
        if (this.getBigtypeid() == TopicType.FAMILY_APP_NOTICE.getValue()) {
            return actionUserid + "_" +
                    ValidationUtils.getJsonString(extra2, "familyid");
        } else {
            return noticeID + "";
        }
    }

    public String getNickname() {
        return nickname;
    }

    public String getNoticeID() {
        return noticeID;
    }

    public String getTag() {
        return tag;
    }

    public String getTime() {
        return time;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getUrlByNotice() {
        // Always null, so a NoticeMessage built from a Notice starts with a null url.
        return null;
    }

    public boolean isGiftNotice() {
        // Needs both the shifted GIFT type and extra equal to member_gift. A system notice is
        // never a gift notice, because extra can hold only one of the two markers.
        return getBigtypeid() == TopicType.GIFT.getValue()
                && MEMBER_GIFT_NOTICE.equals(extra);
    }

    public boolean isSysNotice() {
        return SYS_NOTICE.equals(extra);
    }

    public void setBigtypeid(int bigtypeid) {
        // Stores the raw value. Passing a getBigtypeid result back here would add TYPE_MASK a
        // second time on the next read.
        this.bigtypeid = bigtypeid;
    }

    public void setNoticeID(String noticeID) {
        this.noticeID = noticeID;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    @Override
    public String toString() {
        // Prints the raw bigtypeid, not the shifted one, and the current headPhoto, which
        // getHeadPhotoByNotice may already have replaced.
        return "Notice{" +
                "noticeID='" + noticeID + '\'' +
                ", bigtypeid=" + bigtypeid +
                ", typeid=" + typeid +
                ", actionUserid=" + actionUserid +
                ", headPhoto='" + headPhoto + '\'' +
                ", nickname='" + nickname + '\'' +
                ", typeActionName='" + typeActionName + '\'' +
                ", extra='" + extra + '\'' +
                ", extra2='" + extra2 + '\'' +
                ", distance='" + distance + '\'' +
                ", typeName='" + typeName + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}
