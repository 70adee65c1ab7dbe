/*
 * Gson-mapped, Serializable work record that extends WorkBase with engagement counters, partner
 * lists, hot comments, the karaoke song, a derived-work source and a user moment. All fields are
 * read and written only through plain getters and setters. List getters hand back the stored list
 * itself, so callers share it and can change it. configModel, partnerInfo and showWeixinState
 * carry no @SerializedName, so Gson maps them by their field names.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.SongBase;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.play.bean.ConfigModel;

import java.io.Serializable;
import java.util.List;

/**
 * 作品信息
 */
public class WorkInfo extends WorkBase implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = -3176580881657036810L;

    /**
     * 评论数量
     */
    @SerializedName(value = "commentNum")
    private int commentNum;
    /**
     * 播放页对象
     */
    private ConfigModel configModel;
    /**
     * 热门评论
     */
    @SerializedName(value = "hotComments")
    private List<Comment> hotComments;
    /**
     * 是否允许合唱
     */
    @SerializedName(value = "isAllowCooperate")
    private int isAllowCooperate;
    /**
     * K歌搭档
     */
    @SerializedName(value = "ktvPartner")
    private List<UserInfo> ktvPartner;
    /**
     * ktv歌曲信息
     */
    @SerializedName(value = "ktvSong")
    private SongBase ktvSong;

    /**
     * 点赞数量
     */
    @SerializedName(value = "likeNum")
    private int likeNum;
    /**
     * 听歌数量
     */
    @SerializedName(value = "listenNum")
    private int listenNum;
    /**
     * 合唱搭档
     */
    @SerializedName(value = "partner")
    private List<UserInfo> partner;

    /**
     * 合唱搭档文本信息
     */
    private String partnerInfo;

    /**
     * 播放数量
     */
    @SerializedName(value = "playNum")
    private int playNum;
    /**
     * 卡拉OK的搭档
     */
    @SerializedName(value = "playPartner")
    private List<UserInfo> playPartner;
    /**
     * 分享数量
     */
    @SerializedName(value = "shareNum")
    private int shareNum;
    /**
     * 二次创作的源数据信息
     */
    @SerializedName(value = "source")
    private WorkInfoSource source;
    /**
     * 二次创作的原作品id
     */
    @SerializedName(value = "sourceWorkid")
    private int sourceWorkid;

    /**
     * 用户动态信息
     */
    @SerializedName(value = "userMoment")
    private UserMoment userMoment;

    /**
     * Defaults to false, so it stays false unless setShowWeixinState is called or the parsed JSON
     * contains a showWeixinState key.
     */
    private boolean showWeixinState = false;

    public int getCommentNum() {
        return commentNum;
    }

    public ConfigModel getConfigModel() {
        return configModel;
    }

    /**
     * Returns the stored list reference without copying; it is null when the JSON had no
     * hotComments entry and no setter was called.
     */
    public List<Comment> getHotComments() {
        return hotComments;
    }

    /**
     * Raw int as received from JSON; isAllowCooperate() turns it into a boolean.
     */
    public int getIsAllowCooperate() {
        return isAllowCooperate;
    }

    public List<UserInfo> getKtvPartner() {
        return ktvPartner;
    }

    public SongBase getKtvSong() {
        return ktvSong;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getListenNum() {
        return listenNum;
    }

    public List<UserInfo> getPartner() {
        return partner;
    }

    /**
     * Plain text kept beside the partner list; nothing here builds it from partner, so the two can
     * disagree unless the caller keeps them in step.
     */
    public String getPartnerInfo() {
        return partnerInfo;
    }

    public int getPlayNum() {
        return playNum;
    }

    public List<UserInfo> getPlayPartner() {
        return playPartner;
    }

    public int getShareNum() {
        return shareNum;
    }

    /**
     * Null when the JSON carries no source object; WorkInfoSource declares no fields, so even a
     * non-null value holds no data of its own.
     */
    public WorkInfoSource getSource() {
        return source;
    }

    /**
     * Stored as an int that defaults to 0 when the key is absent, so an absent key and an explicit
     * 0 look the same.
     */
    public int getSourceWorkid() {
        return sourceWorkid;
    }

    public UserMoment getUserMoment() {
        return userMoment;
    }

    /**
     * True only when the stored flag is exactly 1; 0, 2 or -1 all give false, so any other
     * encoding of allowed reads as not allowed.
     */
    public boolean isAllowCooperate() {
        return isAllowCooperate == 1;
    }
    public boolean isShowWeixinState() {
        return showWeixinState;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setConfigModel(ConfigModel configModel) {
        this.configModel = configModel;
    }

    public void setHotComments(List<Comment> hotComments) {
        this.hotComments = hotComments;
    }

    /**
     * Accepts any int; only 1 makes isAllowCooperate() return true.
     */
    public void setIsAllowCooperate(int isAllowCooperate) {
        this.isAllowCooperate = isAllowCooperate;
    }

    public void setKtvPartner(List<UserInfo> ktvPartner) {
        this.ktvPartner = ktvPartner;
    }

    public void setKtvSong(SongBase ktvSong) {
        this.ktvSong = ktvSong;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public void setPartner(List<UserInfo> partner) {
        this.partner = partner;
    }

    public void setPartnerInfo(String partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setPlayPartner(List<UserInfo> playPartner) {
        this.playPartner = playPartner;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setShowWeixinState(boolean showWeixinState) {
        this.showWeixinState = showWeixinState;
    }

    public void setSource(WorkInfoSource source) {
        this.source = source;
    }

    public void setSourceWorkid(int sourceWorkid) {
        this.sourceWorkid = sourceWorkid;
    }

    public void setUserMoment(UserMoment userMoment) {
        this.userMoment = userMoment;
    }
}
