/*
 * Serializable model for one conversation entry in a message list. It holds peer and owner ids,
 * title, avatar, latest subject, reply count, top and silence flags, online state, and a topic
 * type stored as an int code. Identity rests only on targetid and userId: equals and hashCode
 * ignore every other field, so the same conversation with a newer subject is still equal.
 * compareTo sorts newest first, by server timestamp when both entries have one and otherwise by
 * parsed createTime.
 */
package com.obtara.module.im.message.models;

import com.obtara.common.res.utils.DateUtils;

import java.io.Serializable;

public class UserTopic implements Comparable<UserTopic>, Serializable {
    public int getState() {
        return state;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    private String targetid;
    private String userId;
    private String title;
    private String userFace;
    private String createTime;//消息的创建时间，排序规则是timestamp>createtime
    private long timestamp;//服务器端时间，如果没有就默认createtime>timestamp
    private String subject = "";
    private int replies;
    private int isSilice;
    private int isTop;
    private long topTime;//置顶时间
    private int isAtBySomeone;
    private String url;
    /**
     * isOnline and onlineRoomStatus are set separately; setting one does not update the other.
     */
    private boolean isOnline;
    /** Where the user is now (online state, the room he is in), from the online-state lookup. */
    private com.obtara.common.res.recommend.model.MessageUserOnlineStateModel.OnlineRoomStateItem onlineRoomStatus;
    /**
     * state, msgType, subject and mUserName start as 0 or empty strings rather than null. toString
     * and callers see those defaults until the values are set.
     */
    private int state = 0;
    private String msgType = "";
    private String mUserName = "";
    /**
     * Starts at 1 here, while UserBaseInfo's valid starts at 0.
     */
    private int valid = 1; //用户状态
    /**
     * Holds a TopicType code. setType stores the enum's value and getType maps it back, so the
     * default 0 reads back as COMMON_CHAT.
     */
    private int type;
    private int topPriority;//置顶优先级

    /**
     * Two entries are equal when both targetid and userId match, with null matching null. Title,
     * timestamps and every other field are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if(this==obj){
            return true;
        }
        if(obj==null){
            return false;
        }
        if(UserTopic.class!=obj.getClass()){
            return false;
        }
        UserTopic other=(UserTopic)obj;
        if(targetid==null){
            if(other.targetid!=null){
                return false;
            }
        }else if(!targetid.equals(other.targetid)){
            return false;
        }
        return userId == null ? other.userId == null : userId.equals(other.userId);
    }

    /**
     * Returns the stored int flag; there is no boolean form.
     */
    public int isAtBySomeone() {
        return isAtBySomeone;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsSilice() {
        return isSilice;
    }

    /**
     * Built from the same two fields as equals, so equal entries hash alike. If one method gains a
     * field, the other must gain it too. With both ids null the result is 31*(31*1+0)+0 = 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result=prime*result+((targetid==null)?0:targetid.hashCode());
        result=prime*result+(userId==null?0:userId.hashCode());
        return result;
    }

    public boolean isHideTimeStamp() {
        return hideTimeStamp;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHideTimeStamp(boolean hideTimeStamp) {
        this.hideTimeStamp = hideTimeStamp;
    }

    public void setIsAtBySomeone(int isAtBySomeone) {
        this.isAtBySomeone = isAtBySomeone;
    }

    public void setIsSilice(int isSilice) {
        this.isSilice = isSilice;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getTargetid() {
        return targetid;
    }

    public String getUserId() {
        return userId;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSubject(String str) {
        this.subject = str;
    }

    public String getSubject() {
        return subject;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public long getTopTime() {
        return topTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Defaults to false. It is read and written only through isHideTimeStamp and setHideTimeStamp.
     */
    private boolean hideTimeStamp;

    public String getmUserName() {
        return mUserName;
    }



    public void setmUserName(String userName) {
        this.mUserName = userName;
    }


    /**
     * Leaves out isSilice, isTop, topTime, topPriority, isOnline, onlineRoomStatus and
     * hideTimeStamp, so log output does not show them.
     */
    @Override
    public String toString() {
        return "UserTopic{" +
                "targetid='" + targetid + '\'' +
                ", userId='" + userId + '\'' +
                ", title='" + title + '\'' +
                ", userFace='" + userFace + '\'' +
                ", createTime='" + createTime + '\'' +
                ", timestamp=" + timestamp +
                ", subject='" + subject + '\'' +
                ", replies=" + replies +
                ", isAtBySomeone=" + isAtBySomeone +
                ", url='" + url + '\'' +
                ", state=" + state +
                ", msgType='" + msgType + '\'' +
                ", mUserName='" + mUserName + '\'' +
                ", valid=" + valid +
                ", type=" + type +
                '}';
    }

    private static final long serialVersionUID = 1408345344008617297L;

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    /**
     * Stores the enum's int code. A null argument throws NullPointerException at getValue.
     */
    public void setType(TopicType type) {
        this.type = type.getValue();
    }

    /**
     * Converts the code back through TopicType.getType, so a code with no matching constant reads
     * as COMMON_NOTICE.
     */
    public TopicType getType() {
        return TopicType.getType(this.type);
    }

    public void setTopPriority(int topPriority) {
        this.topPriority = topPriority;
    }

    public int getTopPriority() {
        return topPriority;
    }

    /**
     * A null argument returns -1, which places this entry before it. When both timestamps are
     * positive, the larger one sorts first: this at 2000 against 1000 returns -1. A zero or
     * negative timestamp on either side switches to the createTime path.
     */
    @Override
    public int compareTo(UserTopic usertopic) {
        if (usertopic == null) {
            return -1;
        }
        if (this.timestamp > 0 && usertopic.timestamp > 0) {
            return this.timestamp < usertopic.timestamp ? 1 : (this.timestamp == usertopic.timestamp ? 0 : -1);
        }
        // The argument's time is the receiver of compareTo and this entry's time is its argument.
        // That swap makes the order descending, so the later createTime sorts first.
        return DateUtils.parseDateTime(usertopic.getCreateTime()).compareTo(DateUtils.parseDateTime(this.getCreateTime()));
    }

    public com.obtara.common.res.recommend.model.MessageUserOnlineStateModel.OnlineRoomStateItem getUserOnlineRoomStatus() {
        return onlineRoomStatus;
    }

    public void setUserOnlineRoomStatus(com.obtara.common.res.recommend.model.MessageUserOnlineStateModel.OnlineRoomStateItem status) {
        this.onlineRoomStatus = status;
    }
}
