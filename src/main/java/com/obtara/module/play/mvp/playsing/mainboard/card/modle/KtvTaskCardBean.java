/*
 * Holds one card's data as parsed by Gson from JSON, with each field bound to its key by
 * @SerializedName. It only stores values: getters and setters read and write fields directly, with
 * no checks, conversion or derived state. Keys missing from the JSON leave numbers at 0 and
 * objects, strings and lists at null, so callers must handle null.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.MetaBean;
import com.obtara.common.service.base.SongBaseImpl;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.claw.bean.UserInfo;

import java.util.List;

public class KtvTaskCardBean {

    @SerializedName("aac")
    private String aac;
    @SerializedName("caf")
    private String caf;
    /**
     * Counters such as commentNum, likeNum, playNum and shareNum are ints filled from JSON
     * numbers. A missing key leaves 0, which cannot be told apart from a real zero.
     */
    @SerializedName("commentNum")
    private int    commentNum;
    @SerializedName("config")
    private String config;
    @SerializedName("cover")
    private String cover;
    @SerializedName("createTime")
    private String createTime;
    /**
     * Duration is a plain int, and the class records no unit for it.
     */
    @SerializedName("duration")
    private int    duration;
    @SerializedName("flag")
    private int    flag;
    @SerializedName("formatTime")
    private String formatTime;
    /**
     * Flag-like fields such as isAllowCooperate, isHasAAC and isPrivate are ints, not booleans, so
     * Gson expects numeric JSON values here. A JSON true or false in these keys fails to parse.
     */
    @SerializedName("isAllowCooperate")
    private int    isAllowCooperate;
    @SerializedName("isHasAAC")
    private int    isHasAAC;
    @SerializedName("isHasCaf")
    private int    isHasCaf;
    @SerializedName("isIosDevice")
    private int    isIosDevice;
    @SerializedName("isPrivate")
    private int    isPrivate;
    @SerializedName("isUseSafePic")
    private int    isUseSafePic;
    /**
     * ktvSong and song are read from separate keys into the same SongBaseImpl type, and either can
     * be null on its own.
     */
    @SerializedName("ktvSong")
    private SongBaseImpl ktvSong;
    @SerializedName("likeNum")
    private int    likeNum;
    @SerializedName("media")
    private String media;
    @SerializedName("meta")
    private MetaBean    meta;
    @SerializedName("middleCover")
    private String      middleCover;
    @SerializedName("partnerInfo")
    private String      partnerInfo;
    @SerializedName("playNum")
    private int         playNum;
    @SerializedName("playType")
    private int         playType;
    @SerializedName("score")
    private int         score;
    @SerializedName("shareNum")
    private int         shareNum;
    @SerializedName("song")
    private SongBaseImpl song;
    /**
     * source is a WorkBase object and sourceWorkid is a separate int key, and this class does not
     * keep the two consistent.
     */
    @SerializedName("source")
    private WorkBase    source;
    /**
     * sourceWorkid is an int whereas workid is a String, so comparing them needs a conversion.
     */
    @SerializedName("sourceWorkid")
    private int         sourceWorkid;
    @SerializedName("status")
    private int         status;
    @SerializedName("title")
    private String      title;
    /**
     * This int is separate from the string type that DataListBean.getCardType reads on the item
     * holding this card.
     */
    @SerializedName("type")
    private int         type;
    /**
     * user and partner share the UserInfo type, one as a single object and the other as a list.
     */
    @SerializedName("user")
    private UserInfo    user;
    @SerializedName("workid")
    private String      workid;
    /**
     * Declared as List<?>, so Gson gets no element type and fills the list with its generic
     * objects, such as maps, strings and numbers.
     */
    @SerializedName("hotComments")
    private List<?>             hotComments;
    @SerializedName("partner")
    private List<UserInfo>      partner;
    /**
     * Each list is parsed from a JSON array, and a JSON null or a missing key leaves it null
     * rather than empty.
     */
    @SerializedName("topics")
    private List<TopicsBean>    topics;

    public String getAac() {
        return aac;
    }

    public String getCaf() {
        return caf;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getConfig() {
        return config;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getFlag() {
        return flag;
    }

    public String getFormatTime() {
        return formatTime;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this bean; the same
     * holds for getPartner and getTopics.
     */
    public List<?> getHotComments() {
        return hotComments;
    }

    public int getIsAllowCooperate() {
        return isAllowCooperate;
    }

    public int getIsHasAAC() {
        return isHasAAC;
    }

    public int getIsHasCaf() {
        return isHasCaf;
    }

    public int getIsIosDevice() {
        return isIosDevice;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public int getIsUseSafePic() {
        return isUseSafePic;
    }

    public SongBaseImpl getKtvSong() {
        return ktvSong;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getMedia() {
        return media;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public String getMiddleCover() {
        return middleCover;
    }

    public List<UserInfo> getPartner() {
        return partner;
    }

    public String getPartnerInfo() {
        return partnerInfo;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getPlayType() {
        return playType;
    }

    public int getScore() {
        return score;
    }

    public int getShareNum() {
        return shareNum;
    }

    /**
     * Returns the object from the song key, which is distinct from the one getKtvSong returns.
     */
    public SongBaseImpl getSong() {
        return song;
    }

    public WorkBase getSource() {
        return source;
    }

    public int getSourceWorkid() {
        return sourceWorkid;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public int getType() {
        return type;
    }

    public UserInfo getUser() {
        return user;
    }

    public String getWorkid() {
        return workid;
    }

    /**
     * Setters assign without validation. Gson fills fields directly by reflection, so these matter
     * only for code that builds or edits a bean by hand.
     */
    public void setAac(String aac) {
        this.aac = aac;
    }

    public void setCaf(String caf) {
        this.caf = caf;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    /**
     * Accepts a list of any element type, matching the wildcard field.
     */
    public void setHotComments(List<?> hotComments) {
        this.hotComments = hotComments;
    }

    public void setIsAllowCooperate(int isAllowCooperate) {
        this.isAllowCooperate = isAllowCooperate;
    }

    public void setIsHasAAC(int isHasAAC) {
        this.isHasAAC = isHasAAC;
    }

    public void setIsHasCaf(int isHasCaf) {
        this.isHasCaf = isHasCaf;
    }

    public void setIsIosDevice(int isIosDevice) {
        this.isIosDevice = isIosDevice;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setIsUseSafePic(int isUseSafePic) {
        this.isUseSafePic = isUseSafePic;
    }

    public void setKtvSong(SongBaseImpl ktvSong) {
        this.ktvSong = ktvSong;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public void setMiddleCover(String middleCover) {
        this.middleCover = middleCover;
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

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setSong(SongBaseImpl song) {
        this.song = song;
    }

    public void setSource(WorkBase source) {
        this.source = source;
    }

    public void setSourceWorkid(int sourceWorkid) {
        this.sourceWorkid = sourceWorkid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Stores the given reference as is, so passing null makes getTopics return null.
     */
    public void setTopics(List<TopicsBean> topics) {
        this.topics = topics;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

}
