/*
 * Holds one love card, which pairs a master work with a slave work and adds a feed id, a local
 * audio path, song info for cloud synthesis, an origin flag and a merged flag that callers share.
 * A card's identity is the origin flag plus the two work ids. equals and hashCode use exactly
 * those fields, so cards can be deduplicated in hash collections, and getKey builds a string index
 * from the two ids alone. The two nested beans only hold per-work fields set through their
 * setters, and their workid is the only field that takes part in card identity.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

import com.obtara.common.service.base.MetaBean;
import com.obtara.common.service.base.SongBaseImpl;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.claw.bean.Comment;
import com.obtara.common.service.claw.bean.TopicInfo;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.ktv.KtvSong;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every field is filled through setters after the default constructor runs, so the works and
 * ktvSongInfo are null until set.
 */
public class LoveCardBean implements Serializable {
    /**
     * Stored with every pipe character already replaced by an underscore; see setFeedId.
     */
    private String feedId;
    /**
     * 热门合唱遇见你
     */
    private MasterWorkBean masterWork;
    /**
     * Paired with masterWork: its workid is the second half of getKey and is compared in equals
     * and hashCode.
     */
    private SlaveWorkBean slaveWork;
    private String localAudioPath;
    private boolean isCompositionByUser; // true ：观众现场合唱   false : 服务器热门

    private KtvSong ktvSongInfo;   //云合成所需歌曲信息

    /**
     * Created per card as false. getLovecardMerged hands out this same instance, so callers can
     * flip it atomically, for example with compareAndSet(false, true), and every holder of the
     * reference sees the change. AtomicBoolean is itself Serializable, so the flag travels with
     * the card.
     */
    private AtomicBoolean lovecardMerged = new AtomicBoolean(false);

    /**
     * Compares content, not references: same concrete class, same isCompositionByUser, and equal
     * master and slave workids. feedId, localAudioPath, ktvSongInfo and the merged flag are
     * ignored, so two cards for the same pair that differ only in those fields are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses an exact class match rather than instanceof, so an instance of a subclass never
        // equals a plain LoveCardBean, which keeps equals symmetric.
        if (obj == null || LoveCardBean.class != obj.getClass()) {
            return false;
        }
        LoveCardBean bean = (LoveCardBean) obj;
        // Cards with different origin flags are never equal, even when they name the same two
        // works.
        if (isCompositionByUser == bean.isCompositionByUser) {
            // Precondition: this card's masterWork and its workid, and the other card's
            // masterWork, must be set, or a NullPointerException is thrown. A null workid on the
            // other card simply compares unequal, because String.equals(null) is false.
            if (!masterWork.getWorkid().equals(bean.getMasterWork().getWorkid())) {
                return false;
            }
            // The same precondition holds for the slave works on both sides.
            if (!slaveWork.getWorkid().equals(bean.getSlaveWork().getWorkid())) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Mixes the origin flag with both workids using the usual multiplier of 31, and reads only
     * fields that equals compares, so equal cards get equal hashes. Unlike equals, it tolerates
     * null works or ids by counting them as 0. Example: flag true, master id hash m, slave id hash
     * s gives 31*(31*1+m)+s = 961+31m+s; flag false with both works null gives 0.
     */
    @Override
    public int hashCode() {
        // Seeding with 1 or 0 makes cards that differ only in the origin flag usually land in
        // different buckets.
        int result = isCompositionByUser ? 1 : 0;
        String masterId = masterWork == null ? null : masterWork.getWorkid();
        String slaveId = slaveWork == null ? null : slaveWork.getWorkid();
        result = 31 * result + (masterId == null ? 0 : masterId.hashCode());
        result = 31 * result + (slaveId == null ? 0 : slaveId.hashCode());
        return result;
    }

    public String getFeedId() {
        return feedId;
    }

    /**
     * Joins the master and slave workids with an underscore, so "101" and "202" give "101_202". It
     * ignores isCompositionByUser, so two cards with the same ids but different flags share a key
     * while being unequal. Both works must be set, and a null workid shows up as the text "null".
     */
    public String getKey() {
        return getMasterWork().getWorkid() + "_" + getSlaveWork().getWorkid();
    }

    public KtvSong getKtvSongInfo() {
        return ktvSongInfo;
    }

    public String getLocalAudioPath() {
        return localAudioPath;
    }

    /**
     * Returns the live instance rather than a snapshot, so a write through it changes this card's
     * state.
     */
    public AtomicBoolean getLovecardMerged() {
        return lovecardMerged;
    }

    public MasterWorkBean getMasterWork() {
        return masterWork;
    }

    public SlaveWorkBean getSlaveWork() {
        return slaveWork;
    }

    public boolean isCompositionByUser() {
        return isCompositionByUser;
    }

    public void setCompositionByUser(boolean compositionByUser) {
        isCompositionByUser = compositionByUser;
    }

    /**
     * Replaces every '|' with '_'. The pipe is escaped because replaceAll takes a regex, and a
     * bare '|' would match the empty string everywhere and insert underscores between characters.
     * Example: "12|34|5" becomes "12_34_5". A null argument throws NullPointerException.
     */
    public void setFeedId(String feedId) {
        this.feedId = feedId.replaceAll("\\|", "_");
    }

    public void setKtvSongInfo(KtvSong ktvSongInfo) {
        this.ktvSongInfo = ktvSongInfo;
    }

    public void setLocalAudioPath(String localAudioPath) {
        this.localAudioPath = localAudioPath;
    }

    /**
     * Swaps in another instance, after which the card no longer shares state with holders of the
     * old one. Passing one instance to several cards lets them all track a single flag.
     */
    public void setLovecardMerged(AtomicBoolean lovecardMerged) {
        this.lovecardMerged = lovecardMerged;
    }

    public void setMasterWork(MasterWorkBean masterWork) {
        this.masterWork = masterWork;
    }

    public void setSlaveWork(SlaveWorkBean slaveWork) {
        this.slaveWork = slaveWork;
    }

    /**
     * Per-work fields for the second work of the pair. It matches MasterWorkBean field for field
     * and adds duration. It defines no equals or hashCode of its own, so card identity depends
     * only on its workid.
     */
    public static class SlaveWorkBean implements Serializable {
        private int status;
        private String formatTime;
        private int flag;
        private int commentNum;
        private int likeNum;
        private int shareNum;
        private int sourceWorkid;
        private int isIosDevice;
        private int isHasAAC;
        private int isHasCaf;
        private List<Comment> hotComments;
        /**
         * String id that LoveCardBean uses for equality, hashing and getKey; it is separate from
         * the int sourceWorkid.
         */
        private String workid;
        private int type;
        private int score;
        private String title;
        /**
         * The one field that MasterWorkBean does not have.
         */
        private int duration;
        private String partnerInfo;
        private String media;
        private String cover;
        private String middleCover;
        private String aac;
        private UserInfo user;
        private int playNum;
        private int isPrivate;
        private String caf;
        private WorkBase source;
        private int isUseSafePic;
        private String config;
        private SongBaseImpl song;
        private SongBaseImpl ktvSong;
        private List<UserInfo> partner;
        private List<TopicInfo> topics;
        private int isAllowCooperate;
        private MetaBean meta;
        private int playType;

        private String createTime;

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
         * Declared as List<?> although the field and the setter use List<Comment>, so callers read
         * the elements as Object and must cast them to Comment.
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

        public SongBaseImpl getSong() {
            return song;
        }

        public WorkBase getSource() {
            return source;
        }

        /**
         * Plain int, unlike the String workid, and it plays no part in card identity.
         */
        public int getSourceWorkid() {
            return sourceWorkid;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public List<TopicInfo> getTopics() {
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

        public void setHotComments(List<Comment> hotComments) {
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

        public void setTopics(List<TopicInfo> topics) {
            this.topics = topics;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }

        /**
         * Changing this after the card is placed in a hash set, or after its key is stored,
         * changes the card's hashCode and getKey, so the card is no longer found under its old
         * entry.
         */
        public void setWorkid(String workid) {
            this.workid = workid;
        }
    }

    /**
     * First work of the pair, with the same fields and accessors as SlaveWorkBean except duration.
     * Because it is a separate type, a master bean cannot be passed where a slave bean is
     * expected.
     */
    public static class MasterWorkBean implements Serializable {
        private int status;
        private String formatTime;
        private int flag;
        private int commentNum;
        private int likeNum;
        private int shareNum;
        private int sourceWorkid;
        private int isIosDevice;
        private int isHasAAC;
        private int isHasCaf;
        private List<Comment> hotComments;
        /**
         * Supplies the first half of getKey and is compared in equals, which requires it to be
         * non-null on the card doing the comparing.
         */
        private String workid;
        private int type;
        private int score;
        private String title;
        private String partnerInfo;
        private String media;
        private String cover;
        private String middleCover;
        private String aac;
        private UserInfo user;
        private int playNum;
        private int isPrivate;
        private String caf;
        private WorkBase source;
        private int isUseSafePic;
        private String config;
        private SongBaseImpl song;
        private SongBaseImpl ktvSong;
        private List<UserInfo> partner;
        private List<TopicInfo> topics;
        private int isAllowCooperate;
        private MetaBean meta;
        private int playType;

        private String createTime;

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

        public int getFlag() {
            return flag;
        }

        public String getFormatTime() {
            return formatTime;
        }

        /**
         * Gives the same List<?> view of a List<Comment> field as SlaveWorkBean does, so callers
         * must cast the elements here too.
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

        public List<TopicInfo> getTopics() {
            return topics;
        }

        public int getType() {
            return type;
        }

        public UserInfo getUser() {
            return user;
        }

        /**
         * Read by equals, hashCode and getKey on the enclosing card. hashCode maps null to 0,
         * while equals dereferences it.
         */
        public String getWorkid() {
            return workid;
        }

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

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setFormatTime(String formatTime) {
            this.formatTime = formatTime;
        }

        public void setHotComments(List<Comment> hotComments) {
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

        public void setTopics(List<TopicInfo> topics) {
            this.topics = topics;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }

        /**
         * As with the slave workid, setting this after the card has been hashed or keyed changes
         * its hashCode and getKey.
         */
        public void setWorkid(String workid) {
            this.workid = workid;
        }
    }
}
