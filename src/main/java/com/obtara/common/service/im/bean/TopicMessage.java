/*
 * Defines a chat message row that ORMLite stores through its @DatabaseField fields, together with
 * the numeric type, send-state and read-state codes the row carries. A TopicMessage is built from
 * a MessageEntry, which copies the entry's fields and widens its timestamp, or from another
 * TopicMessage; toEntry turns one back into a MessageEntry. getContentType maps the string
 * msgtype, plus markers found inside the content and a sender id of "0", onto the TYPE_ codes.
 * Messages sort by lastId when both have one and by numeric timestamp otherwise, and isMeSend
 * compares the sender with the user id from LoginService.
 */
package com.obtara.common.service.im.bean;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.j256.ormlite.field.DatabaseField;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.service.login.service.LoginService;

import java.io.Serializable;

/**
 * 存储到数据库中的消息的定义对象
 */

public class TopicMessage implements Serializable, Comparable<TopicMessage> {
    private static final long serialVersionUID = -3601866298540116997L;

    /**
     * These markers are matched as substrings of content in getContentType; only for msgtype
     * "text" do LIVE_ROOM_FLAG and O2O_PARTY_FLAG change the result, to TYPE_LIVE_ROOM and
     * TYPE_PARTY.
     */
    public static final String EMOTION_FLAG = "[Ж";
    public static final String LIVE_ROOM_FLAG = "ДΘΠ";
    public static final String O2O_PARTY_FLAG = "ΘΠД";

    public static final String WORK_MESSAGE = "[作品分享]";
    public static final String CHORUS_MESSAGE = "[合唱分享]";
    public static final String VOICE_MESSAGE = "[语音]";
    public static final String PHOTO_MESSAGE = "[图片]";
    public static final String CUSTOM_MESSAGE = "[链接]";
    public static final String EMOTION_TEXT = "[表情动画]";
    public static final String PLAYLIST_MESSAGE = "[歌单分享]";
    public static final String LIVE_ROOM_TEXT = "[包房分享]";
    public static final String POSTPAGE_MESSAGE = "[帖子]";
    public static final String SHORT_VIDEO = "[短视频]";
    public static final String WISHCARD_MESSAGE = "[留声卡]";
    public static final String TRUTH_MESSAGE = "[真心话]";
    public static final String LOCAL_MESSAGE = "[本地歌曲]";
    public static final String EASYLIVE_MESSAGE = "[直播分享]";
    public static final String WORKSET_MESSAGE = "[群作品集]";
    public static final String CARD_MESSAGE =   "[个人主页]";
    public static final String CLUB =    "[家族]";
    public static final String PARTY_TEXT = "[聚会分享]";
    /**
     * Codes for the separate typeid field set through setTypeId, not for type.
     */
    public static final int TYPEID_LIKE = 2446;//点赞
    public static final int TYPEID_COMMENT = 2020;//评论
    public static final int TYPEID_COMMENT_REPLY = 2021;//评论回复

    /**
     * 消息类型
     **/
    public static final int TYPE_TEXT = 0; //文本
    /**
     * Codes held in type and returned by getContentType; the numbers are neither contiguous nor in
     * declaration order, so compare against the constants rather than test ranges.
     */
    public static final int TYPE_VOICE = 1; //语音
    /**
     * Private, so code outside this class sees 3 only as the value getContentType returns for
     * msgtype "forward".
     */
    private static final int TYPE_FORWARD = 3; //转发
    public static final int TYPE_DYNAMIC = 31; //动态
    public static final int TYPE_PHOTO = 2; //图片

    public static final int TYPE_CUSTOM = 5; //链接
    /**
     * Returned both for msgtype "black" and for a "text" message whose sender id is "0" and whose
     * content has no LIVE_ROOM_FLAG.
     */
    public static final int TYPE_SYSTEM = 7; //系统消息、黑名单消息
    public static final int TYPE_USER_WORK = 8;//查看用户的作品集
    public static final int TYPE_PARTY = 9;//聚会分享

    public static final int TYPE_LIVE_ROOM = 6;//直播房间
    public static final int TYPE_LOCAL_RECORD = 4;// 本地录音
    public static final int TYPE_AUTO_MERGE_CARD = 32;//自动合唱留声卡
    public static final int TYPE_SYSTEM_MERGE_NOTICE = 33;//合成通知
    public static final int TYPE_AUTO_MERGE_CARD_PLAY = 34;//合成卡片播放
    public static final int TYPE_GROUP_INVITE = 35;//群邀请
    public static final int TYPE_GROUP_AT_SOMEONE = 36;//群聊@某人
    public static final int TYPE_GROUP_WELCOME = 37;//新成员入群欢迎
    public static final int TYPE_GROUP_NOTICE_UPDATE = 38;//群公告更新
    public static final int TYPE_ROOM_CLOSE = 39;//群语音房关闭
    public static final int TYPE_WITHDRAW = 40;//撤回的消息
    public static final int TYPE_ROOM_OPEN = 42;//群语音房开启


    public static final int TYPE_CHORUS = 10;
    public static final int TYPE_TRUTH = 12;
    public static final int TYPE_TRUTH_ANSWER = 13;
    public static final int TYPE_FAMILY_CMD = 14;

    public static final int TYPE_USER_CARD = 15;//个人作品卡片（分享）、个人名片

    public static final int TYPE_INTRODUCE = 16;//点对点视频通话-》我想认识他
    public static final int TYPE_WISHCARD = 17;//音乐贴心动卡片
    public static final int TYPE_EASYLIVE = 18;//直播分享
    public static final int TYPE_SECURE_ALERT = 19;//安全提示
    public static final int TYPE_GROUP_WORK_SET = 20;//群作品集
    public static final int TYPE_PLAYLIST = 21;//歌单分享
    public static final int TYPE_POST_BAR_POST = 22;// 帖子
    public static final int TYPE_SHORT_VIDEO = 23;//短视频
    public static final int TYPE_CLUB = 24;
    public static final int TYPE_RICHTEXT = 25;//图文消息
    public static final int TYPE_SYSTEM_ERROR = 26;
    public static final int TYPE_SYSTEM_LIVE_ROOM_SYS_MSG = 27;
    public static final int TYPE_ROOM = 28;
    public static final int TYPE_TOPIC = 29;
    public static final int TYPE_SIMILARITY = 30;
    // 群表情类型
    public static final int TYPE_GIF = -1000;
    /**
     * Values for sendStatus; a message built from a MessageEntry keeps sendStatus 0, which matches
     * none of these until setSendStatus is called.
     */
    public static final int STATE_FAILED = 201;
    public static final int STATE_SUCCESS = 200;
    public static final int STATE_SENDING = 202;
    public static final int STATE_READY_SEND = 203;
    // 已读状态
    public static final int READ_UNREAD = 0;
    public static final int READ_ISREAD = 1;
    //数据库Id
    @DatabaseField(canBeNull = false, generatedId = true, index = true)
    public long id;

    /**
     * Copied from a MessageEntry, but the copy constructor leaves it at 0.
     */
    @DatabaseField
    public int isAtBySomeone = 0;//是否有人@了当前用户

    @DatabaseField
    public String skinid; //聊天皮肤

    //消息内容
    @DatabaseField
    public String content;

    /*** 默认为未读*/
    @DatabaseField
    public int readStatus = READ_UNREAD;
    //消息发送者Uid
    @DatabaseField
    public String sourceid;

    //消息的接受者的Uid
    @DatabaseField
    public String targetid;
    //消息的唯一标识
    @DatabaseField(index = true)
    public String msgid;
    //消息生成时间
    @DatabaseField
    public String timestamp;
    /**
     * Ordering key; 0 means absent, and compareTo falls back to timestamps unless both messages
     * have a nonzero value.
     */
    @DatabaseField
    public long lastId;
    /**
     * getContentType switches on this value, so it must be non-null before that call.
     */
    @DatabaseField
    public String msgtype; //消息类型，如 text、voice、chatImage
    @DatabaseField
    public String image;
    @DatabaseField
    public String extra;
    @DatabaseField
    public String url;
    @DatabaseField
    public String targetHeadPhoto; // 目标头像
    @DatabaseField
    public String targetUserName;  // 目标用户名
    /**
     * 类型
     */
    @DatabaseField
    public int type;

    /**
     * 发送状态  200 成功； 201失败  202 发送中
     */
    @DatabaseField
    public int sendStatus;

    public void setTypeId(int typeid) {
        this.typeid = typeid;
    }

    /**
     * Holds one of the TYPEID_ codes; independent of type, and neither constructor fills it.
     */
    @DatabaseField
    public int typeid;

    /**
     * 获取类型
     */
    public int getType() {
        return type;
    }

    /**
     * 设置字符串链接
     *
     * @param url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Derives a TYPE_ code from the message's msgtype, and for "text" also from content markers
     * and the sender id, without reading the stored type field.
     */
    public static int getContentType(TopicMessage entry) {
        String content = entry.getContent();
        String msgtype = entry.getMsgtype();
        boolean isLiveRoom = false;
        boolean hasO2OParty = false;
        if (!TextUtils.isEmpty(content)) {
            boolean hasEmotion = content.contains(TopicMessage.EMOTION_FLAG);
            isLiveRoom = content.contains(TopicMessage.LIVE_ROOM_FLAG);
            hasO2OParty = content.contains(TopicMessage.O2O_PARTY_FLAG);
        }
        // 发送者 id 为 "0" 表示系统消息
        boolean isSystemMessage = !TextUtils.isEmpty(entry.getSourceid()) && entry.getSourceid().equals("0");

        // A null msgtype makes this switch throw NullPointerException; matching is exact and
        // case-sensitive, so "GroupAt" falls through to the default.
        switch (msgtype) {
            case "text":
                // Checks run in this order, so a "text" message with LIVE_ROOM_FLAG is
                // TYPE_LIVE_ROOM even from sender "0", and sender "0" wins over O2O_PARTY_FLAG,
                // giving TYPE_SYSTEM rather than TYPE_PARTY.
                if (isLiveRoom) {
                    return TYPE_LIVE_ROOM;
                }
                if (isSystemMessage) {
                    return TYPE_SYSTEM;
                }

                if (hasO2OParty) {
                    return TYPE_PARTY;
                }
                return TYPE_TEXT;
            case "emopa":
                return TYPE_GIF;
            case "chatImage":
                return TYPE_PHOTO;
            case "localsong":
                return TYPE_LOCAL_RECORD;
            case "forward":
                return TYPE_FORWARD;
            case "voice":
                return TYPE_VOICE;
            case "custom":
                return TYPE_CUSTOM;
            case "userwork":
                return TYPE_USER_WORK;
            case "postpage":
                return TYPE_POST_BAR_POST;
            case "duet":
                return TYPE_CHORUS;
            case "truth":
                return TYPE_TRUTH;
            case "truthanswer":
                return TYPE_TRUTH_ANSWER;
            case "familycmd":
                return TYPE_FAMILY_CMD;
            case "usercard":
                return TYPE_USER_CARD;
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
            case "richtext":
                return TYPE_RICHTEXT;
            case "newplaylist":
                return TYPE_PLAYLIST;
            case "shortvideo":
                return TYPE_SHORT_VIDEO;
            case "club":
                return TYPE_CLUB;
            case "black":
                return TYPE_SYSTEM;
            case "systemerror":
                return TYPE_SYSTEM_ERROR;
            case "liveroomsystemmessage":
                return TYPE_SYSTEM_LIVE_ROOM_SYS_MSG;
            case "liveroom":
                return TYPE_ROOM;
            case "topic":
                return TYPE_TOPIC;
            case "similarity":
                return TYPE_SIMILARITY;
            case "moment":
                return TYPE_DYNAMIC;
            case "synthetic":
                return TYPE_AUTO_MERGE_CARD;
            case "syntheticPublished":
                return TYPE_SYSTEM_MERGE_NOTICE;
            case "syntheticPlay":
                return TYPE_AUTO_MERGE_CARD_PLAY;
            case "groupinvite":
                return TYPE_GROUP_INVITE;
            case "groupAt":
                return TYPE_GROUP_AT_SOMEONE;
            case "groupWelcome":
                return TYPE_GROUP_WELCOME;
            case "groupNoticeUpdate":
                return TYPE_GROUP_NOTICE_UPDATE;
            case "groupCloseLiveroom":
                return TYPE_ROOM_CLOSE;
            case "undo":
                return TYPE_WITHDRAW;
            case "groupOpenLiveroom":
                return TYPE_ROOM_OPEN;
            // Unknown msgtype values give -1, which differs from every TYPE_ code, including
            // TYPE_GIF at -1000.
            default:
                return -1;
        }
    }

    private MessageEntry entry;

    public MessageEntry getEntry() {
        return entry;
    }

    public void setEntry(MessageEntry entry) {
        this.entry = entry;
    }

    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    public TopicMessage() {

    }

    /**
     * Copies the wire fields of a MessageEntry; sendStatus, typeid, targetHeadPhoto and
     * targetUserName keep their defaults, and readStatus stays READ_UNREAD.
     */
    public TopicMessage(MessageEntry entry) {
        this.entry = entry;
        this.lastId = entry.lastid;

        this.msgid = entry.msgid;
        this.msgtype = entry.msgtype;
        this.sourceid = entry.sourceid;
        this.targetid = entry.targetid;
        this.content = entry.content;
        this.image = entry.image;
        this.url = entry.url;
        // entry.type goes through Integer.valueOf, so text that is not a number throws
        // NumberFormatException here.
        this.type = Integer.valueOf(entry.type);
        // Appends three zeros to the entry's timestamp text, so "12" becomes "12000", the value
        // times 1000; compareTo parses this string, so timestamps set elsewhere need the same
        // scale to sort correctly against these.
        this.timestamp = entry.timestamp + "000";
        this.extra = entry.extra;
        this.isAtBySomeone = entry.isAtBySomeone;
        this.skinid = entry.skinid;
    }

    /**
     * Copies the row fields including the database id, so the copy refers to the same row;
     * isAtBySomeone, typeid and entry are not copied and start at their defaults.
     */
    public TopicMessage(TopicMessage entry) {
        this.id = entry.id;
        this.content = entry.content;
        this.msgid = entry.msgid;
        this.timestamp = entry.timestamp;
        this.targetid = entry.targetid;
        this.msgtype = entry.msgtype;
        this.type = entry.type;
        this.sendStatus = entry.sendStatus;
        this.readStatus = entry.readStatus;
        this.extra = entry.extra;
        this.sourceid = entry.sourceid;
        this.lastId = entry.lastId;
        this.image = entry.image;
        this.url = entry.url;
        this.targetHeadPhoto = entry.targetHeadPhoto;
        this.targetUserName = entry.targetUserName;
        this.skinid = entry.skinid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    //获取消息内容
    public String getContent() {
        return content;
    }

    //设置消息内容
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 发送状态
     **/
    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }


    /*** 是否已读**/
    public int getReadedStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    //获取消息发布者
    public String getSourceid() {
        return sourceid;
    }

    //设置消息发布者
    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    //获取消息接受者
    public String getTargetid() {
        return targetid;
    }

    //设置消息接受者
    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }


    //设置图片
    public void setImage(String image) {
        this.image = image;
    }

    //获取id
    public String getMsgid() {
        return msgid;
    }

    //设置id
    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    //获得时间戳
    public String getTimestamp() {
        return timestamp;
    }

    //设置时间戳
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    //获取id
    public long getId() {
        return id;
    }

    //设置id
    public void setId(long id) {
        this.id = id;
    }

    //获取类型
    public int getTypeid() {
        return typeid;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Decides whether the current user sent this message by comparing the logged-in user id with
     * sourceid.
     */
    public boolean isMeSend() {
        // Looks up LoginService through ARouter at this path on every call.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        String userId;
        if(!TextUtils.isEmpty(loginService.getUserId())){
            userId=loginService.getUserId();
        }else {
            // With no logged-in user id, every message counts as sent by me.
            return true;
        }

        // equals is called on the user id, so a null sourceid gives false rather than throwing.
        return userId.equals(getSourceid());
    }

    //获取头像
    public String getTargetHeadPhoto() {
        return targetHeadPhoto;
    }

    //设置头像
    public void setTargetHeadPhoto(String targetHeadPhoto) {
        this.targetHeadPhoto = targetHeadPhoto;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public int getIsAtBySomeone() {
        return isAtBySomeone;
    }

    public void setIsAtBySomeone(int isAtBySomeone) {
        this.isAtBySomeone = isAtBySomeone;
    }

    //皮肤
    public String getSkinid() {
        return skinid;
    }

    //皮肤
    public void setSkinid(String skinid) {
        this.skinid = skinid;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    // 两者都有 lastId 时按 lastId 排序，否则按时间戳排序
    @Override
    public int compareTo(TopicMessage another) {
        // A null argument compares as equal.
        if (another == null) {
            return 0;
        }
        // Used only when both are nonzero: lastId 7 against 3 gives 1, while 7 against 0 falls
        // through to the timestamp comparison.
        if (lastId != 0 && another.lastId != 0) {
            return lastId > another.lastId ? 1 : -1;
        }

        // Timestamps are compared as numbers, not as text: "900" against "1500" gives -1, where a
        // string comparison would put "900" later.
        long thisTime = ParseUtils.parseLongOrZero(timestamp);
        long anotherTime = ParseUtils.parseLongOrZero(another.timestamp);
        if (thisTime < anotherTime) {
            return -1;
        } else if (thisTime > anotherTime) {
            return 1;
        }
        return 0;
    }

    /**
     * Builds a MessageEntry with type as decimal text and msgtype always "synthetic", so
     * getContentType on a message rebuilt from it gives TYPE_AUTO_MERGE_CARD whatever this
     * message's msgtype was; only content, sourceid and targetid are carried over.
     */
    public MessageEntry toEntry() {
        return new MessageEntry.Builder()
                .type(getType() + "")
                .msgType("synthetic")
                .textContent(getContent())
                .sourceId(getSourceid())
                .targetId(getTargetid())
                .build();
    }

}
