/*
 * Persisted chat message record whose @DatabaseField fields are ORMLite columns, built from a
 * MessageEntry, copied from another record, or filled through setters. getContentType turns the
 * text msgtype and markers inside the content into one of the TYPE_ codes. compareTo orders
 * records by lastId when both have one and by numeric timestamp otherwise.
 */
package com.obtara.common.res.message.module;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.service.im.bean.MessageEntry;

import java.io.Serializable;

/**
 * 话题消息实体，使用ormlite持久化
 */
public class TopicMessage implements Serializable, Comparable<TopicMessage> {
    /**
     * Values stored in sendStatus.
     */
    public static final int STATE_SUCCESS = 200;
    public static final int STATE_SENDING = 202;
    public static final int STATE_FAILED = 201;
    /**
     * Values stored in readStatus; new records start unread.
     */
    public static final int READ_UNREAD = 0;
    public static final int READ_ISREAD = 1;
    //文本消息
    public static final int TYPE_TEXT = 0;
    //语音消息
    public static final int TYPE_VOICE = 1;
    //图片消息
    public static final int TYPE_PHOTO = 2;
    //转发消息
    private static final int TYPE_FORWARD = 3;
    //本地歌曲消息
    public static final int TYPE_LOCAL_RECORD = 4;
    //链接消息
    public static final int TYPE_CUSTOM = 5;
    //live房间
    public static final int TYPE_LIVE_ROOM = 6;
    //系统type消息
    public static final int TYPE_SYSTEM = 7;
    //作品消息
    public static final int TYPE_USER_WORK = 8;
    //聚会消息
    public static final int TYPE_PARTY = 9;
    // 合唱
    public static final int TYPE_CHORUS = 10;
    //真心话
    public static final int TYPE_TRUTH = 12;
    //真心话回答
    public static final int TYPE_TRUTH_ANSWER = 13;
    //家族指令
    public static final int TYPE_FAMILY_CMD = 14;
    //名片消息
    public static final int TYPE_CARD = 15;
    public static final int TYPE_INTRODUCE = 16;
    //留声卡
    public static final int TYPE_WISHCARD = 17;
    //直播分享
    public static final int TYPE_EASYLIVE = 18;
    //安全提示
    public static final int TYPE_SECURE_ALERT = 19;
    //群作品集
    public static final int TYPE_GROUP_WORK_SET = 20;
    //新歌单
    public static final int TYPE_PLAYLIST = 21;
    //贴子
    public static final int TYPE_POST_BAR_POST = 22;
    //短视频
    public static final int TYPE_SHORT_VIDEO = 23;
    //家族
    public static final int TYPE_CLUB = 24;
    //富文本文本
    public static final int TYPE_RICHTEXT = 25;
    //系统错误消息
    public static final int TYPE_SYSTEM_ERROR = 26;
    /**
     * Returned by getContentType for text messages that contain EMOTION_FLAG; its negative value
     * keeps it apart from the other TYPE_ codes.
     */
    public static final int TYPE_GIF = -1000;
    public static final int TYPEID_COMMENT = 2020;

    public static final int TYPEID_COMMENT_REPLY = 2021;

    public static final int TYPEID_LIKE = 2446;

    private static final long serialVersionUID = -3601866298540116997L;

    public static final String VOICE_MESSAGE = "[语音]";
    /**
     * Substring that getContentType searches for in text content to choose TYPE_GIF.
     */
    public static final String EMOTION_FLAG = "[Ж";
    public static final String EMOTION_TEXT = "[表情动画]";
    public static final String CUSTOM_MESSAGE = "[链接]";
    public static final String LIVE_ROOM_TEXT = "[包房分享]";
    public static final String PARTY_TEXT = "[聚会分享]";

    public static final String LOCAL_MESSAGE = "[本地歌曲]";
    public static final String TRUTH_MESSAGE = "[真心话]";
    public static final String WISHCARD_MESSAGE = "[留声卡]";
    public static final String EASYLIVE_MESSAGE = "[直播分享]";
    public static final String WORKSET_MESSAGE = "[群作品集]";
    public static final String CHORUS_MESSAGE = "[合唱分享]";
    public static final String CARD_MESSAGE = "[个人主页]";
    public static final String WORK_MESSAGE = "[作品分享]";
    public static final String PLAYLIST_MESSAGE = "[歌单分享]";
    public static final String SHORT_VIDEO = "[短视频]";
    public static final String PHOTO_MESSAGE = "[图片]";
    public static final String CLUB = "[家族]";
    public static final String POSTPAGE_MESSAGE = "[帖子]";

    /**
     * 包房header标记
     */
    public static final String LIVE_ROOM_FLAG = "ДΘΠ";
    /**
     * o2o聚会header标记
     */
    public static final String O2O_PARTY_FLAG = "ΘΠД";

    @DatabaseField
    int sendStatus;
    @DatabaseField
    int readStatus = READ_UNREAD;
    @DatabaseField
    String url;
    @DatabaseField
    String targetHeadPhoto;

    @DatabaseField
    String targetUserName;

    @DatabaseField
    String skinid;

    /**
     * 判断消息是否是自己发的
     */
    public boolean isMeSend() {
        return false;
    }

    /**
     * Primary key assigned by ORMLite on insert; stays 0 on records built by the constructors.
     */
    @DatabaseField(canBeNull = false, generatedId = true, index = true)
    long id;

    @DatabaseField
    String content;

    /**
     * Indexed so records can be looked up by msgid.
     */
    @DatabaseField(index = true)
    String msgid;

    @DatabaseField
    int typeid;

    @DatabaseField
    String timestamp;

    @DatabaseField
    String targetid;

    @DatabaseField
    String msgtype;

    @DatabaseField
    int type;

    @DatabaseField
    String sourceid;

    @DatabaseField
    String extra;

    /**
     * Preferred sort key in compareTo, used only when both records have a nonzero value.
     */
    @DatabaseField
    long lastId;

    @DatabaseField
    String image;

    //0:不是被@对象  1:被@对象
    @DatabaseField
    int isAtBySomeone;

    /**
     * Maps msgtype to a TYPE_ code, checking content markers only for "text"; an unmatched msgtype
     * returns -1.
     */
    public static int getContentType(TopicMessage entry) {
        String content = entry.getContent();
        String type = entry.getMsgtype();
        boolean isEmojiMessage = false;
        boolean isO2OFlagMessage = false;
        boolean isLivingRoomMessage = false;
        // Empty or null content leaves all three marker flags false, so such a text message
        // becomes TYPE_SYSTEM or TYPE_TEXT.
        if (!TextUtils.isEmpty(content)) {
            isEmojiMessage = content.contains(EMOTION_FLAG);
            isLivingRoomMessage = content.contains(LIVE_ROOM_FLAG);
            isO2OFlagMessage = content.contains(O2O_PARTY_FLAG);
        }
        // A sourceid of "0" marks a system sender; it matters only in the "text" branch.
        boolean isSystem = entry.getSourceid().equals("0");
        // Matching is exact and case-sensitive; "Text" falls to the default -1.
        switch (type) {
            case "text":
                // Order of checks decides ties: content holding both EMOTION_FLAG and
                // LIVE_ROOM_FLAG gives TYPE_GIF, and a system message holding O2O_PARTY_FLAG gives
                // TYPE_SYSTEM, not TYPE_PARTY.
                if (isEmojiMessage) {
                    return TYPE_GIF;
                }
                if (isLivingRoomMessage) {
                    return TYPE_LIVE_ROOM;
                }
                if (isSystem) {
                    return TYPE_SYSTEM;
                }
                if (isO2OFlagMessage) {
                    return TYPE_PARTY;
                }
                return TYPE_TEXT;
            case "voice":
                return TYPE_VOICE;
            case "chatImage":
                return TYPE_PHOTO;
            case "forward":
                return TYPE_FORWARD;
            case "localsong":
                return TYPE_LOCAL_RECORD;
            case "custom":
                return TYPE_CUSTOM;
            // "black" shares TYPE_SYSTEM with system-sent text.
            case "black":
                return TYPE_SYSTEM;
            case "truth":
                return TYPE_TRUTH;
            case "truthanswer":
                return TYPE_TRUTH_ANSWER;
            case "familycmd":
                return TYPE_FAMILY_CMD;
            case "usercard":
                return TYPE_CARD;
            case "introduce":
                return TYPE_INTRODUCE;
            case "wishcard":
                return TYPE_WISHCARD;
            case "easylive":
                return TYPE_EASYLIVE;
            case "securetip":
                return TYPE_SECURE_ALERT;
            case "workset":
                return TYPE_GROUP_WORK_SET;
            case "duet":
                return TYPE_CHORUS;
            case "newplaylist":
                return TYPE_PLAYLIST;
            case "userwork":
                return TYPE_USER_WORK;
            case "shortvideo":
                return TYPE_SHORT_VIDEO;
            case "club":
                return TYPE_CLUB;
            case "postpage":
                return TYPE_POST_BAR_POST;
            case "richtext":
                return TYPE_RICHTEXT;
            case "systemerror":
                return TYPE_SYSTEM_ERROR;
            default:
                return -1;
        }
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public long getId() {
        return id;
    }

    public long getLastId() {
        return lastId;
    }

    /**
     * 消息的唯一id
     */
    public String getMsgid() {
        return msgid;
    }

    /**
     * 消息类型
     */
    public String getMsgtype() {
        return msgtype;
    }

    public int getReadedStatus() {
        return readStatus;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public String getSkinid() {
        return skinid;
    }

    /**
     * 消息发起方的id
     */
    public String getSourceid() {
        return sourceid;
    }

    public String getTargetHeadPhoto() {
        return targetHeadPhoto;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public String getTargetid() {
        return targetid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setSkinid(String skinid) {
        this.skinid = skinid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public void setTargetHeadPhoto(String targetHeadPhoto) {
        this.targetHeadPhoto = targetHeadPhoto;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeId(int typeId) {
        this.typeid = typeId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Ascending order: lastId 7 against 9 gives -1; equal keys give 0.
     */
    @Override
    public int compareTo(TopicMessage another) {
        if (another == null) {
            return 0;
        }
        // Both must be nonzero; a record with lastId 0 compared with one of 5 falls through to
        // timestamps.
        if (lastId != 0 && another.lastId != 0) {
            return lastId > another.lastId ? 1 : (lastId < another.lastId ? -1 : 0);
        } else {
            // Timestamps are parsed as numbers, so "9000" sorts before "10000" even though it is
            // greater as a string.
            long currentTime = ParseUtils.parseLongOrZero(timestamp);
            long anotherTimestamp = ParseUtils.parseLongOrZero(another.timestamp);
            if (currentTime < anotherTimestamp) {
                return -1;
            } else if (currentTime > anotherTimestamp) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public int getIsAtBySomeone() {
        return isAtBySomeone;
    }

    public void setIsAtBySomeone(int isAtBySomeone) {
        this.isAtBySomeone = isAtBySomeone;
    }

    public TopicMessage() {

    }

    /**
     * Builds an unsaved record from a MessageEntry; id, sendStatus and readStatus keep their
     * defaults of 0, 0 and READ_UNREAD.
     */
    public TopicMessage(MessageEntry item) {
        lastId = item.lastid;
        msgid = item.msgid;
        msgtype = item.msgtype;
        sourceid = item.sourceid;
        targetid = item.targetid;
        content = item.content;
        image = item.image;
        url = item.url;
        type = Integer.valueOf(item.type);
        // Appends three zeros to the text, so "12" becomes "12000"; compareTo then parses that
        // value.
        timestamp = item.timestamp + "000";
        extra = item.extra;
        isAtBySomeone = item.isAtBySomeone;
        skinid = item.skinid;
    }

    /**
     * Field-by-field copy including id and both statuses.
     */
    public TopicMessage(TopicMessage other) {
        id = other.id;
        content = other.content;
        msgid = other.msgid;
        timestamp = other.timestamp;
        targetid = other.targetid;
        msgtype = other.msgtype;
        type = other.type;
        sendStatus = other.sendStatus;
        readStatus = other.readStatus;
        extra = other.extra;
        sourceid = other.sourceid;
        lastId = other.lastId;
        image = other.image;
        url = other.url;
        targetHeadPhoto = other.targetHeadPhoto;
        targetUserName = other.targetUserName;
        skinid = other.skinid;
    }
}
