/*
 * Holds one chat row: its content type, body text and color, sender profile, optional target, and
 * per-row state such as own-message and button-click flags. PublicChatMessageHandler chooses the
 * type when building a row and branches on it when a row is tapped. For Gson, the fields map to
 * the keys msgbody, target_nickname, nickname, headphoto and userid, and the other fields use
 * their own names.
 */
package com.obtara.module.room.publicchat.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveMessage implements Serializable {
    /**
     * Only rows of this type that are also marked isMySelfSendChat force a scroll to the bottom in
     * appendMessage.
     */
    public static final int CONTENT_TYPE_CHAT = 0;//发送聊天消息
    public static final int CONTENT_TYPE_SYSTEMMESSAGE = -2;//系统消息
    // 关注消息
    public static final int CONTENT_TYPE_FOLLOW_GUIDE = 3;
    // 请求首唱
    public static final int CONTENT_TYPE_PLEASE_INVITE_ON_MIC_SEAT = 7;
    // 有人加入房间
    public static final int CONTENT_TYPE_JOIN_ROOM = -7;
    // 申请麦上麦消息
    public static final int CONTENT_TYPE_APPLY_MIC_SEAT = -12;
    // 最新主唱下麦消息
    public static final int CONTENT_TYPE_LEAVE_MIC_SEAT = -11;
    // 新主唱上麦消息
    public static final int CONTENT_TYPE_SUCCESS_MIC = -13;
    // 拒绝上麦
    public static final int CONTENT_TYPE_REFUSE_ON_MIC_SEAT = -15;
    // 删除歌曲或修改主唱
    public static final int CONTENT_TYPE_DELETE_SONG_OR_WAIT_FOR_SING = -14;
    // 有人送礼物
    public static final int CONTENT_TYPE_GIVE_GIFT = -16;
    // 有人关注了你
    public static final int CONTENT_TYPE_FOLLOW_USER_IN_ROOM = -8;
    public static final int CONTENT_TYPE_READY_MIC_SEAT = -10;
    // 统一通知类型名称
    public static final int CONTENT_TYPE_EASYLIVE_UNIFYMSG = -9;
    /**
     * Passed as the message type when public chat is sent over the websocket.
     */
    public static final String TYPE_PUBLIC_CHAT = "publicchat";

    /**
     * Defaults to 0, which equals CONTENT_TYPE_CHAT, so a row whose type is never set counts as
     * chat.
     */
    private int contentType;
    @SerializedName("msgbody")
    private String msgbody;
    private String color;
    @SerializedName("target_nickname")
    private String targetName;
    @SerializedName("nickname")
    private String senderName;
    @SerializedName("headphoto")
    private String senderHeadPhoto;
    @SerializedName("userid")
    private String senderId;
    /**
     * Stays 0 when the sender has no user level.
     */
    private int senderLevel;
    private String senderHeadPhotoFrame;
    private String targetId;

    private int position;
    /**
     * Set through setMySelfSendChat for the user's own outgoing chat, and read by appendMessage to
     * decide on the auto-scroll.
     */
    private boolean isMySelfSendChat;
    /**
     * The follow, invite and accept click flags all default to false.
     */
    private boolean hasClickFollowBtn;
    private boolean hasClickInviteMicBtn;
    private boolean hasClickAcceptMicBtn;

    /**
     * Holds the seat given to addMessageWithSeat, or -1 when the row comes through addMessage. It
     * is 0 for every other row, since an int field defaults to 0.
     */
    private int mMicRoomSeatIndex;

    public String getColor() {
        return color;
    }

    public int getContentType() {
        return contentType;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public int getPosition() {
        return position;
    }

    public String getSenderHeadPhoto() {
        return senderHeadPhoto;
    }

    public String getSenderHeadPhotoFrame() {
        return senderHeadPhotoFrame;
    }

    public String getSenderId() {
        return senderId;
    }

    public int getSenderLevel() {
        return senderLevel;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public int getmMicRoomSeatIndex() {
        return mMicRoomSeatIndex;
    }

    public boolean isHasClickAcceptMicBtn() {
        return hasClickAcceptMicBtn;
    }

    public boolean isHasClickFollowBtn() {
        return hasClickFollowBtn;
    }

    public boolean isHasClickInviteMicBtn() {
        return hasClickInviteMicBtn;
    }

    public boolean isMySelfSendChat() {
        return isMySelfSendChat;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setHasClickAcceptMicBtn(boolean hasClickAcceptMicBtn) {
        this.hasClickAcceptMicBtn = hasClickAcceptMicBtn;
    }

    public void setHasClickFollowBtn(boolean hasClickFollowBtn) {
        this.hasClickFollowBtn = hasClickFollowBtn;
    }

    public void setHasClickInviteMicBtn(boolean hasClickInviteMicBtn) {
        this.hasClickInviteMicBtn = hasClickInviteMicBtn;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public void setMySelfSendChat(boolean mySelfSendChat) {
        isMySelfSendChat = mySelfSendChat;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSenderHeadPhoto(String senderHeadPhoto) {
        this.senderHeadPhoto = senderHeadPhoto;
    }

    public void setSenderHeadPhotoFrame(String senderHeadPhotoFrame) {
        this.senderHeadPhotoFrame = senderHeadPhotoFrame;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderLevel(int senderLevel) {
        this.senderLevel = senderLevel;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setmMicRoomSeatIndex(int micRoomSeatIndex) {
        mMicRoomSeatIndex = micRoomSeatIndex;
    }
}
