/*
 * Holds one comment on a work as Gson reads it from JSON, each field bound to the key named in its
 * @SerializedName, so Java field names can change without touching the wire format. The commenter
 * is a UserBase and the hot replies are a list of Reply objects, each carrying its own users.
 * Getters and setters only store and return values, and the class is Serializable so a whole
 * comment can go through Java serialization.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.UserBase;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {

    /**
     * Fixed stream version id; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -9008212987004692753L;

    /**
     * 评论回复数量
     */
    @SerializedName(value = "replyNum")
    private int replyNum;
    /**
     * 作品评论Id
     */
    @SerializedName(value = "commentid")
    private String commentId;
    /**
     * 作品评论时间
     */
    @SerializedName(value = "addTime")
    private String addTime;
    /**
     * 作品评论时间（格式化)
     */
    @SerializedName(value = "formatTime")
    private String formatTime;
    /**
     * 作品评论内容
     */
    @SerializedName(value = "content")
    private String content;
    /**
     * 作品评论点赞
     */
    @SerializedName(value = "likeNum")
    private int likeNum;
    /**
     * 作品评论人
     */
    @SerializedName(value = "user")
    private UserBase user;
    /**
     * 作品Id
     */
    @SerializedName(value = "workid")
    private String workId;
    /**
     * 热门回复
     */
    @SerializedName(value = "hotReplys")
    private List<Reply> hotReplys;

    public String getAddTime() {
        return addTime;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getFormatTime() {
        return formatTime;
    }

    /**
     * Returns the stored list itself, or null when the JSON had no hotReplys key.
     */
    public List<Reply> getHotReplys() {
        return hotReplys;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * replyNum is read separately from hotReplys, and nothing here keeps the count and the list
     * size in step.
     */
    public int getReplyNum() {
        return replyNum;
    }

    public UserBase getUser() {
        return user;
    }

    public String getWorkId() {
        return workId;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public void setHotReplys(List<Reply> hotReplys) {
        this.hotReplys = hotReplys;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setUser(UserBase user) {
        this.user = user;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }
}
