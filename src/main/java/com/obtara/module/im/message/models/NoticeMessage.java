/*
 * ORMLite row in notice_message that extends TopicMessage with a nickname and an isoperated bit
 * set. Besides the empty constructor, it is built either by copying a TopicMessage or by mapping a
 * Notice through that class's derived getters. Bit 1 (BINARY_THANKED) and bit 2 (BINARY_GIVE_BACK)
 * are read by isThanked and hasGiveBack and set by setThanked and setHasGiveBack; setIsoperated
 * replaces all bits at once.
 */
package com.obtara.module.im.message.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.service.im.bean.TopicMessage;

@DatabaseTable(tableName = "notice_message")
public class NoticeMessage extends TopicMessage {
    public static final int BINARY_THANKED = 1;
    public static final int BINARY_GIVE_BACK = 2;

    /**
     * 是完成操作的标识
     */
    @DatabaseField
    private int isoperated;
    @DatabaseField
    private String nickname;

    private static final long serialVersionUID = 1L;

    public NoticeMessage() {
    }

    /**
     * @param topicMessage 父类对象
     */
    public NoticeMessage(TopicMessage topicMessage) {
        // Copies only the fields listed below. typeid, isoperated and nickname are not copied, so
        // the last two start at 0 and null.
        setId(topicMessage.getId());
        //上一条消息的ID
        setLastId(topicMessage.getLastId());
        //当前消息的ID
        setMsgid(topicMessage.getMsgid());
        setMsgtype(topicMessage.getMsgtype());
        setSourceid(topicMessage.getSourceid());
        setTargetid(topicMessage.getTargetid());
        setContent(topicMessage.getContent());
        setImage(topicMessage.getImage());
        setUrl(topicMessage.getUrl());
        setType(topicMessage.getType());
        setTimestamp(topicMessage.getTimestamp());
        setExtra(topicMessage.getExtra());
        setTargetHeadPhoto(topicMessage.getTargetHeadPhoto());
        setTargetUserName(topicMessage.getTargetUserName());
        setReadStatus(topicMessage.getReadedStatus());
        setSendStatus(topicMessage.getSendStatus());
    }

    /**
     * type takes the shifted getBigtypeid, and targetid takes actionUserid as text, so 0 becomes
     * "0". A null typeName or content becomes empty. Calling getHeadPhotoByNotice can also
     * overwrite the Notice's own headPhoto field.
     */
    public NoticeMessage(Notice notice) {
        this.type = notice.getBigtypeid();
        this.typeid = notice.getTypeid();
        this.nickname = notice.getNickname();
        //消息类型.根据此项判断需要跳转的目标
        this.msgtype = notice.getTypeName();
        //当前消息的ID
        this.msgid = notice.getMessageId();
        this.targetid = (notice.getActionUserid()) + "";
        //消息头像要看类型
        this.targetHeadPhoto = notice.getHeadPhotoByNotice();
        this.targetUserName = notice.getTypeName() == null ? "" : notice.getTypeName();
        //消息内容
        this.content = notice.getContent() == null ? "" : notice.getContent();
        this.url = notice.getUrlByNotice();
        this.extra = notice.getExtraByNotice();
        //消息时间
        this.timestamp = notice.getTime();
    }

    public int getIsOperated() {
        return isoperated;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean hasAction() {
        return !StringUtils.isBlank(this.url) && this.url.startsWith("tortavio://");
    }

    public boolean hasGiveBack() {
        return (isoperated & BINARY_GIVE_BACK) == BINARY_GIVE_BACK;
    }

    public boolean isSysNotice() {
        return Notice.SYS_NOTICE.equals(extra);
    }

    public boolean isThanked() {
        return (isoperated & BINARY_THANKED) == BINARY_THANKED;
    }

    /**
     * A Notice with actionUserid 0 yields "0" here and is rejected, as is any system notice
     * whatever its id.
     */
    public boolean isValidTargetId() {
        return !StringUtils.isBlank(this.targetid) && !"0".equals(targetid) && !isSysNotice();
    }

    public void setHasGiveBack() {
        // Testing the bit first keeps the addition from carrying into the next bit: isoperated 1
        // becomes 3, and a second call leaves it at 3.
        if ((isoperated & BINARY_GIVE_BACK) == 0) {
            isoperated = isoperated + BINARY_GIVE_BACK;
        }
    }

    public void setIsoperated(int isoperated) {
        this.isoperated = isoperated;
    }

    public void setThanked() {
        // Same guard for bit 1: 2 becomes 3, and 3 stays 3.
        if ((isoperated & BINARY_THANKED) == 0) {
            isoperated = isoperated + BINARY_THANKED;
        }
    }
}
