/*
 * Holds one chorus card made of two works, a master and a slave, along with the song to play, a
 * feed id, a local audio path and a shared merged flag. The card's identity rests only on the two
 * work ids and the user-composition flag: equals, hashCode and getKey all read each nested bean's
 * workid. So setMasterWork and setSlaveWork, with workids filled in, must be called before equals
 * or getKey. The feed id is rewritten as it is stored so that it holds no pipe characters.
 * MasterWorkBean and SlaveWorkBean declare the same fields and accessors, so a change made to one
 * is not carried over to the other.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

import com.obtara.common.service.base.MetaBean;
import com.obtara.common.service.base.SongBaseImpl;
import com.obtara.common.service.base.WorkBase;
import com.obtara.common.service.claw.bean.Comment;
import com.obtara.common.service.claw.bean.Song;
import com.obtara.common.service.claw.bean.TopicInfo;
import com.obtara.common.service.claw.bean.UserInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 合唱卡片bean描述
 */
public class LovePlayCardBean implements Serializable {

    /**
     * 第一首歌
     */
    private LovePlayCardBean.MasterWorkBean masterWork;
    /**
     * 第二首歌
     */
    private LovePlayCardBean.SlaveWorkBean slaveWork;
    /**
     * Song returned unchanged by getPlaySongInfo; it plays no part in equality, hashing or the
     * key.
     */
    private Song playSongInfo;

    /**
     * Set only through setFeedId, so it holds the pipe-free form; it is null until that setter
     * runs and is ignored by equals and hashCode.
     */
    private String feedId;

    /**
     * Starts false for every new bean. The getter hands out this same instance, so holders can
     * share it and flip it atomically, while the setter swaps in another instance entirely. It is
     * not part of equals or hashCode, so two beans that differ only in this flag still compare
     * equal.
     */
    private AtomicBoolean lovecardMerged = new AtomicBoolean(false);

    /**
     * One of the three inputs to equality and hashing, so a user-composed card never equals a card
     * with the same two work ids that was not user-composed.
     */
    private boolean isCompositionByUser;
    /**
     * Path string kept exactly as given, with no check that the file exists; it is ignored by
     * equals and hashCode.
     */
    private String localAudioPath;

    /**
     * Returns true when the user-composition flag matches and the master and slave workids are
     * equal as strings; feed id, song, audio path and merged flag are ignored. Once the flags
     * match, this bean's masterWork, slaveWork and their workids, and the other bean's masterWork
     * and slaveWork, are read directly, so they must be non-null. Example: master 101 and slave
     * 202 on both beans, with the flag false on both, gives true; swapping master and slave on one
     * of them gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares the exact class rather than using instanceof, so a subclass instance never
        // equals a plain LovePlayCardBean and the comparison stays symmetric.
        if (o == null || LovePlayCardBean.class != o.getClass()) {
            return false;
        }
        LovePlayCardBean that = (LovePlayCardBean) o;
        // The && chain stops at the first mismatch, so the slave workids are read only when the
        // flag and the master workid already agree.
        return isCompositionByUser == that.isCompositionByUser
                && masterWork.workid.equals(that.masterWork.workid)
                && slaveWork.workid.equals(that.slaveWork.workid);
    }

    /**
     * Returns the stored form, in which setFeedId has already replaced every pipe with an
     * underscore, not the raw value that was passed in.
     */
    public String getFeedId() {
        return feedId;
    }

    /**
     * Joins the two workids with an underscore, master first; master 101 and slave 202 give
     * "101_202", and swapping the works gives "202_101". Both nested beans must be set, and a null
     * workid appears in the key as the text null.
     */
    public String getKey() {
        return getMasterWork().getWorkid() + "_" + getSlaveWork().getWorkid();
    }

    public String getLocalAudioPath() {
        return localAudioPath;
    }

    /**
     * Returns the live AtomicBoolean rather than its current value, so a compareAndSet made
     * through it is seen by everything holding this same instance.
     */
    public AtomicBoolean getLovecardMerged() {
        return lovecardMerged;
    }

    public MasterWorkBean getMasterWork() {
        return masterWork;
    }

    public Song getPlaySongInfo() {
        return playSongInfo;
    }

    public SlaveWorkBean getSlaveWork() {
        return slaveWork;
    }

    /**
     * Hashes the same three values that equals compares, so equal beans get equal hashes. A
     * missing masterWork or slaveWork is hashed as null in its place, which Objects.hash accepts.
     */
    @Override
    public int hashCode() {
        return Objects.hash(isCompositionByUser, masterWork == null ? null : masterWork.workid,
                slaveWork == null ? null : slaveWork.workid);
    }

    /**
     * 是否用户 组合录制歌曲
     */
    public boolean isCompositionByUser() {
        return isCompositionByUser;
    }

    /**
     * Also feeds equals and hashCode, so changing it alters the card's identity.
     */
    public void setCompositionByUser(boolean compositionByUser) {
        isCompositionByUser = compositionByUser;
    }

    public void setFeedId(String feedId) {
        // replaceAll takes a regular expression, and an unescaped pipe would match the empty
        // string and put an underscore between every character, so the pipe is escaped to match
        // the literal character; "12|34|56" becomes "12_34_56". A null argument throws before
        // anything is stored.
        this.feedId = feedId.replaceAll("\\|", "_");
    }

    public void setLocalAudioPath(String localAudioPath) {
        this.localAudioPath = localAudioPath;
    }

    /**
     * Replaces the shared flag object. Anyone still holding the old instance from
     * getLovecardMerged does not see changes made through the new one, and passing null makes the
     * getter return null.
     */
    public void setLovecardMerged(AtomicBoolean lovecardMerged) {
        this.lovecardMerged = lovecardMerged;
    }

    /**
     * Changes the card's identity, since equals, hashCode and getKey all read this bean's workid;
     * changing it while the card sits in a hash-based collection leaves the card filed under its
     * old hash.
     */
    public void setMasterWork(MasterWorkBean masterWork) {
        this.masterWork = masterWork;
    }

    public void setPlaySongInfo(Song playSongInfo) {
        this.playSongInfo = playSongInfo;
    }

    /**
     * Same identity effect as setMasterWork, for the second work id.
     */
    public void setSlaveWork(SlaveWorkBean slaveWork) {
        this.slaveWork = slaveWork;
    }

    /**
     * Data for the first of the two works. The outer card reads only its workid, through equals,
     * hashCode and getKey; every other field is stored and returned as given, with no checks or
     * conversion.
     */
    public static class MasterWorkBean implements Serializable {

        /**
         * The only field here that the outer card uses: compared by value in equals, hashed in
         * hashCode and placed before the underscore in getKey. It is a String, while sourceWorkid
         * is an int.
         */
        private String workid;
        private int type;
        /**
         * Flags like this one and the others named is... are plain ints, so the setters accept any
         * int value without checking a range.
         */
        private int isHasAAC;
        private int isUseSafePic;
        private int isIosDevice;
        private int isPrivate;
        private int isAllowCooperate;
        private String media;
        private int likeNum;
        private int shareNum;
        private int commentNum;
        private int playType;
        private int status;
        /**
         * Both time fields are kept as strings with no parsing or format check, so nothing here
         * keeps createTime and formatTime consistent with each other.
         */
        private String createTime;
        private int isHasCaf;
        private int flag;
        private int playNum;
        private int score;
        private String formatTime;

        /**
         * The nested objects and lists from here on are stored by reference, and the getters
         * return those same instances, so changes made through them show up in this bean.
         */
        private MetaBean meta;
        private SongBaseImpl song;
        private SongBaseImpl ktvSong;
        /**
         * Kept as an int and never compared with workid anywhere in this class.
         */
        private int sourceWorkid;
        private String voice;
        private String music;
        private String aac;
        private String caf;
        private String config;
        /**
         * Declared as a list of Comment, but getHotComments exposes it only as a wildcard list.
         */
        private List<Comment> hotComments;

        private UserInfo user;
        private String title;
        private WorkBase source;
        private List<UserInfo> partner;
        private String cover;
        private String middleCover;
        private List<TopicInfo> topics;
        private String partnerInfo;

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
         * Typed List<?>, so callers can read elements only as Object and must cast them to
         * Comment; only null can be added through this reference.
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

        public String getMusic() {
            return music;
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

        public String getVoice() {
            return voice;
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

        public void setMusic(String music) {
            this.music = music;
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

        public void setVoice(String voice) {
            this.voice = voice;
        }

        /**
         * Changing this after the outer card has been placed in a hashed set or map changes both
         * the card's hash and its key.
         */
        public void setWorkid(String workid) {
            this.workid = workid;
        }
    }

    /**
     * Data for the second work. It has the same fields, types and accessors as MasterWorkBean but
     * no common type with it other than Serializable, so code that handles both must treat them
     * separately. The outer card again reads only workid.
     */
    public static class SlaveWorkBean implements Serializable {

        /**
         * Placed after the underscore in getKey, and also compared and hashed by the outer card.
         */
        private String workid;
        private int type;
        private int isHasAAC;
        private int isUseSafePic;
        private int isIosDevice;
        private int isPrivate;
        private int isAllowCooperate;
        private String media;
        private int likeNum;
        private int shareNum;
        private int commentNum;
        private int playType;
        private int status;
        private String createTime;
        private int isHasCaf;
        private int flag;
        private int playNum;
        private int score;
        private String formatTime;

        private MetaBean meta;
        private SongBaseImpl song;
        private SongBaseImpl ktvSong;
        /**
         * An int like its counterpart in MasterWorkBean, and never checked against workid.
         */
        private int sourceWorkid;
        private String voice;
        private String music;
        private String aac;
        private String caf;
        private String config;
        private List<Comment> hotComments;

        private UserInfo user;
        private String title;
        private WorkBase source;
        private List<UserInfo> partner;
        private String cover;
        private String middleCover;
        private List<TopicInfo> topics;
        private String partnerInfo;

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
         * Same wildcard return as in MasterWorkBean, so elements must be cast to Comment when
         * read.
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

        public String getMusic() {
            return music;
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

        public String getVoice() {
            return voice;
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

        public void setMusic(String music) {
            this.music = music;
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

        public void setVoice(String voice) {
            this.voice = voice;
        }

        /**
         * Changes the outer card's identity and key, as MasterWorkBean.setWorkid does.
         */
        public void setWorkid(String workid) {
            this.workid = workid;
        }


    }

}
