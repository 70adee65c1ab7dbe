/*
 * Holds one performed work as Gson reads it from JSON: who made it, its media, cover and song
 * links, its counters and flags, and lists of partners, topics, recommendations and hot comments.
 * It is a plain data holder. Each getter returns the stored field as is, and each setter replaces
 * it, with no checks or conversion between them. A JSON key that is absent leaves its field at the
 * Java default: null for objects and lists, 0 for ints.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.MetaBean;
import com.obtara.common.service.base.SongBaseImpl;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.claw.bean.Comment;
import com.obtara.common.service.claw.bean.TopicInfo;
import com.obtara.common.service.claw.bean.UserInfo;

import java.util.List;

public class PlayTaskCardBean {

    /**
     * Kept as a String, while sourceWorkid below is an int, so code that compares a work with its
     * source must convert one side first.
     */
    private String workid;
    private UserInfo user;
    private String media;
    /**
     * The annotation names the same key as the field, so renaming this Java field would still read
     * the JSON key "duration". A renamed unannotated field would read a different key.
     */
    @SerializedName("duration")
    private int duration;
    private String cover;
    private int type;
    private int score;
    private String aac;
    private String config;
    private String formatTime;
    /**
     * Numeric id of the work this one is based on. It stays 0 when the JSON has no such key, which
     * callers cannot tell apart from a real 0.
     */
    private int sourceWorkid;
    private String createTime;
    private String title;
    /**
     * The work this one derives from, as a WorkBase; null when absent from the JSON.
     */
    private WorkBase source;
    private int status;
    private SongBaseImpl song;
    private MetaBean meta;
    /**
     * A second song reference of the same type as song; each is filled only from its own JSON key.
     */
    private SongBaseImpl ktvSong;
    private List<UserInfo> partner;
    private String partnerInfo;
    /**
     * The is/has fields from here on are ints, not booleans. The code reads them as numbers, and
     * Gson's boolean adapter does not accept a JSON number.
     */
    private int isUseSafePic;
    /**
     * The counters are plain ints that nothing here updates, so a shown count changes only when a
     * new value is set or parsed.
     */
    private int shareNum;
    private int playNum;
    private int likeNum;
    private int isHasAAC;
    private int isHasCaf;
    private int isIosDevice;
    private String caf;
    private int commentNum;
    private int isPrivate;
    private int isAllowCooperate;
    private int flag;
    private int playType;
    private String middleCover;
    private List<String> recommendations;
    private List<TopicInfo> topics;
    private List<Comment> hotComments;

    public String getWorkid() {
        return workid;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getAac() {
        return aac;
    }

    public void setAac(String aac) {
        this.aac = aac;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public int getSourceWorkid() {
        return sourceWorkid;
    }

    public void setSourceWorkid(int sourceWorkid) {
        this.sourceWorkid = sourceWorkid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public WorkBase getSource() {
        return source;
    }

    public void setSource(WorkBase source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SongBaseImpl getSong() {
        return song;
    }

    public void setSong(SongBaseImpl song) {
        this.song = song;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public SongBaseImpl getKtvSong() {
        return ktvSong;
    }

    public void setKtvSong(SongBaseImpl ktvSong) {
        this.ktvSong = ktvSong;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes partners
     * changes this bean too.
     */
    public List<UserInfo> getPartner() {
        return partner;
    }

    public void setPartner(List<UserInfo> partner) {
        this.partner = partner;
    }

    public String getPartnerInfo() {
        return partnerInfo;
    }

    public void setPartnerInfo(String partnerInfo) {
        this.partnerInfo = partnerInfo;
    }

    public int getIsUseSafePic() {
        return isUseSafePic;
    }

    public void setIsUseSafePic(int isUseSafePic) {
        this.isUseSafePic = isUseSafePic;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getIsHasAAC() {
        return isHasAAC;
    }

    public void setIsHasAAC(int isHasAAC) {
        this.isHasAAC = isHasAAC;
    }

    public int getIsHasCaf() {
        return isHasCaf;
    }

    public void setIsHasCaf(int isHasCaf) {
        this.isHasCaf = isHasCaf;
    }

    public int getIsIosDevice() {
        return isIosDevice;
    }

    public void setIsIosDevice(int isIosDevice) {
        this.isIosDevice = isIosDevice;
    }

    public String getCaf() {
        return caf;
    }

    public void setCaf(String caf) {
        this.caf = caf;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public int getIsAllowCooperate() {
        return isAllowCooperate;
    }

    public void setIsAllowCooperate(int isAllowCooperate) {
        this.isAllowCooperate = isAllowCooperate;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getMiddleCover() {
        return middleCover;
    }

    public void setMiddleCover(String middleCover) {
        this.middleCover = middleCover;
    }

    public List<String> getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(List<String> recommendations) {
        this.recommendations = recommendations;
    }

    public List<TopicInfo> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicInfo> topics) {
        this.topics = topics;
    }

    /**
     * The return type is List<?> while the setter takes List<Comment>, so a caller who needs
     * Comment elements must cast them.
     */
    public List<?> getHotComments() {
        return hotComments;
    }

    public void setHotComments(List<Comment> hotComments) {
        this.hotComments = hotComments;
    }

}
