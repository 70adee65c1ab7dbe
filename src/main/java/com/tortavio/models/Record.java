/*
 * Holds one saved recording as a row of the records table, with its song's details flattened into
 * columns and further data kept in a RecordExtra object that is not a column. Most derived checks
 * (video kind, invite, competition, cover, score) read through extra and fall back to a default
 * when extra is null. Setters for extra-held values do nothing without extra, except setCover and
 * setCoverLocalPath, which create it. getSong and setSong convert between the flattened columns
 * and a Song, getRecordPath picks a file through RecordCache by record kind, and clone copies
 * extra as well; equality and hashing use only recordId and recordtime.
 */
package com.tortavio.models;

import com.obtara.common.service.publish.bean.type.SectionListItem;
import com.tortavio.record.f.RecordCache;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.StringUtils;

import java.lang.reflect.Field;

/**
 * @Params recordId 不能为空，如果为空则会默认精为零，然后如果是尝试插入 record 对象就会报错
 */
@DatabaseTable(tableName = "records")
public class Record implements SectionListItem, Cloneable {

    /**
     * Minimum duration in milliseconds, so 15 seconds, used by isTimeEnough, isMvTimeEnough and
     * isDurationEnoughShowMafix; duration is held in milliseconds, as getRecordTimeStr and
     * isRecordLess show.
     */
    public static final int RECORD_ENOUGH_TIME = 15000;
    /**
     * Threshold of 120000 ms, that is two minutes, checked by isDurationEnoughShowAvgScore.
     */
    public static final int RECORD_SHOW_AVG_SCORE_ENOUGH_TIME = 120000;

    /**
     * 满足上传时长
     */
    public static final int RECORD_UPLOADER_ENOUGH_TIME = 15000;


    public static final int MINUTE = 15000;

    /**
     * copyPropertysWithoutNull skips this by name, because reflection cannot set a static final
     * field.
     */
    private static final long serialVersionUID = -3372683968216415020L;
    @DatabaseField
    private boolean isInviteChorusAction;
    @DatabaseField
    private int songId;
    @DatabaseField
    private int userid;
    @DatabaseField
    private int workid;
    @DatabaseField
    private int score;
    @DatabaseField
    private int scorerate;
    /**
     * Primary key of the row; in memory, equals and hashCode pair it with recordtime, so two
     * objects with the same id but different recordtime are not equal.
     */
    @DatabaseField(id = true, canBeNull = false, index = true, uniqueCombo = true)
    private int recordId;
    @DatabaseField
    private long recordtime;
    @DatabaseField
    private String songName;
    @DatabaseField
    private int duration;
    /**
     * A non-blank value marks the record as a movie record, which changes how getRecordPath and
     * the MV checks resolve.
     */
    @DatabaseField
    private String movie_path;

    @DatabaseField
    private String localSongPath;
    @DatabaseField
    private String artist;
    @DatabaseField
    private String mp3;
    /**
     * Starts as an empty string rather than null, but setSong overwrites it with whatever the song
     * returns.
     */
    @DatabaseField
    private String music = "";
    @DatabaseField
    private String pinyin;
    @DatabaseField
    private String singcount;
    @DatabaseField
    private String tag;
    /**
     * isUploader is true only when this holds exactly "0".
     */
    @DatabaseField
    private String uploader;
    @DatabaseField
    private String zrc;
    @DatabaseField
    private int ringtone;
    @DatabaseField
    private String icon;
    @DatabaseField
    private String fileId;
    @DatabaseField
    private boolean isValidTimeEnough;
    /**
     * Stored column only; the isTimeEnough() method works its answer out from duration and extra
     * and never reads this field.
     */
    @DatabaseField
    private boolean isTimeEnough;
    @DatabaseField
    private boolean saveAfterMerge;
    /**
     * Integer flag; isUseHeadSet() treats only 1 as true.
     */
    @DatabaseField
    private int isUseHeadSet;
    @DatabaseField
    private String zbd;
    @DatabaseField
    private int sampleRate;
    @DatabaseField
    private int isClearSongTag;
    /**
     * 标记实际总分
     */
    @DatabaseField
    private int fullScore;
    /**
     * Integer flag; isPrivacy() treats only 1 as private, so any other value counts as public.
     */
    @DatabaseField
    private int isPrivacy = 0;

    @DatabaseField
    private boolean isUploadAction;
    @DatabaseField
    private boolean isUploadFileToTianjin;

    /**
     * New objects start in the SAVE state; the value is stored as the enum's integer.
     */
    @DatabaseField
    private int state = RecordState.SAVE.getValue();


    /**
     * Zero means not a chorus; isChorus, isDuetMV and isSemiChorus all branch on whether this is
     * zero.
     */
    @DatabaseField
    private int chorusid;
    @DatabaseField
    private String chorussingername;
    @DatabaseField
    private int chorussingerid;

    /**
     * This field and the three below carry no DatabaseField annotation, so they are not columns
     * and hold only in-memory values.
     */
    private int uploadProgress;

    /**
     * 标记合成进度
     */
    private int progress;
    private boolean isWaitServerProcessState;

    /**
     * Null until set through setExtra, setCover or setCoverLocalPath; every getter that reads it
     * guards against null.
     */
    private RecordExtra extra;

    @Override
    public Object clone() {
        Record newObject;
        try {
            // super.clone copies fields shallowly, so extra is cloned on its own below to keep the
            // copy from sharing the same RecordExtra.
            newObject = (Record) super.clone();
            if (newObject != null && extra != null) {
                newObject.extra = (RecordExtra) extra.clone();
            }
        } catch (Exception e) {
            newObject = new Record();
            copyPropertysWithoutNull(newObject, this);
            newObject.extra = new RecordExtra();
            copyPropertysWithoutNull(newObject.extra, extra);
        }
        return newObject;
    }

    /**
     * Copies each field declared directly on src's own class, not inherited ones, into the
     * same-named field of dest. A field dest lacks, or one that cannot be read or set, is printed
     * and skipped, and the loop goes on with the next field.
     */
    public void copyPropertysWithoutNull(Object dest, Object src) {
        Class destClass = dest.getClass();
        Class srcClass = src.getClass();
        Field[] srcFields = srcClass.getDeclaredFields();
        for (Field srcField : srcFields) {
            String serial = "serialVersionUID";
            if (srcField.getName().equals(serial)) {
                continue;
            }

            try {
                Field destField = destClass.getDeclaredField(srcField.getName());
                destField.setAccessible(true);
                srcField.setAccessible(true);
                Object value = srcField.get(src);

                // A null source value leaves dest's field as it was; primitive fields come back
                // boxed and so are always copied.
                if (value == null) {
                    continue;
                }

                destField.set(dest, value);

            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact class, so a subclass instance is never equal to a Record.
        if (Record.class != obj.getClass()) {
            return false;
        }
        Record other = (Record) obj;
        // Equal only when both recordId and recordtime match.
        return !(recordId != other.recordId || recordtime != other.recordtime);

    }

    public int getChorusid() {
        return chorusid;
    }

    public String getChorussingerHeadphoto() {
        return extra != null ? extra.getChorussingerheadphoto() : null;
    }

    public int getChorussingerid() {
        return chorussingerid;
    }

    public String getChorussingername() {
        return chorussingername;
    }

    public String getCompetitionID() {
        // Returns an empty string rather than null when there is no extra, unlike most other extra
        // getters here.
        return extra != null ? extra.getmCompetitionID() : "";
    }

    public com.tortavio.models.Cover getCover() {
        return extra != null ? extra.getCover() : null;
    }

    public String getCoverLocalPath() {
        Cover localCover = getCover();
        // A cover whose local path is blank is treated like no cover, and both give an empty
        // string.
        if (localCover != null && !StringUtils.isBlank(localCover.getLocalPath())) {
            return localCover.getLocalPath();
        }
        return "";
    }

    /**
     * -1 stands for no extra here and in getCoverwidth, getVideotype and
     * getLocalImportVideoNeedrecommend.
     */
    public int getCoverheight() {
        return extra != null ? extra.getImportVideoCoverheight() : -1;
    }

    public int getCoverwidth() {
        return extra != null ? extra.getImportVideoCoverwidth() : -1;
    }

    public int getDuration() {
        return duration;
    }


    public RecordExtra getExtra() {
        return extra;
    }

    public String getFileId() {
        return fileId;
    }

    public int getFullScore() {
        return fullScore;
    }

    public int getIsUseHeadSet() {
        return isUseHeadSet;
    }

    public String getLocalImportVideoContent() {
        return extra != null ? extra.getImportVideoContent() : null;
    }

    public int getLocalImportVideoFrom() {
        return extra != null ? extra.getImportVideoFrom() : 0;
    }

    public String getLocalImportVideoHeadcontent() {
        return extra != null ? extra.getImportVideoHeadcontent() : null;
    }

    public int getLocalImportVideoNeedrecommend() {
        return extra != null ? extra.getImportVideoNeedrecommend() : -1;
    }

    public String getLocalImportVideoSongname() {
        return extra != null ? extra.getImportVideoSongname() : null;
    }

    public String getManfixRecordid() {
        return extra != null ? extra.getManfixRecordid() : null;
    }

    public String getMovie_path() {
        return movie_path;
    }

    public int getProgress() {
        return progress;
    }

    public int getRecordId() {
        return recordId;
    }

    /**
     * Movie, short-video and imported-video records all resolve through the movie path.
     */
    public String getRecordPath() {
        int recId = this.getRecordId();
        String filePath;
        // Records that are none of the three video kinds are treated as audio and go through
        // getBestAudioPath; both lookups use recordId alone.
        if (this.isMovieRecord() || this.isShortVideo() || this.isImportVideo()) {
            filePath = RecordCache.getRecordPath(recId);
        } else {
            filePath = RecordCache.getBestAudioPath(recId);
        }
        return filePath;
    }

    public String getRecordTimeStr() {
        // Example: a duration of 125500 ms gives 125 s, so 2 minutes and 5 seconds, printed as
        // "02:05"; a value of 100 minutes or more prints with more than two digits.
        int mMinutes = getDuration() / 1000 / 60;
        int mSeconds = getDuration() / 1000 % 60;
        return String.format("%02d:%02d", mMinutes, mSeconds);
    }

    public long getRecordtime() {
        return recordtime;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getScore() {
        // A positive score in extra overrides the column score; zero or a negative value there
        // falls back to the column.
        if (extra != null && extra.getScore() > 0) {
            return extra.getScore();
        }

        return score;
    }

    public float getScoreLevel() {
        // Example: score 80 with fullScore 100 gives 0.8. Float division by a fullScore of 0
        // yields Infinity or NaN instead of throwing.
        return (1.0f * getScore() / getFullScore());
    }

    public int getScorerate() {
        return scorerate;
    }

    @Override
    public int getItemType() {
        // Every Record reports this same fixed item type to the section list.
        return 1280;
    }

    public Song getSong() {
        // Builds a new Song on each call, so changes made to it do not flow back into this record.
        Song song = new Song();
        song.setSongId(this.songId);
        song.setLocalSongPath(this.localSongPath);
        song.setArtist(this.artist);
        song.setMp3(this.mp3);
        song.setMusic(this.music);
        song.setName(this.songName);
        song.setPinyin(this.pinyin);
        song.setSingcount(this.singcount);
        song.setTag(this.tag);
        song.setUploader(this.uploader);
        song.setZrc(this.zrc);
        song.setRingtone(this.ringtone);
        song.setIcon(this.icon);
        return song;
    }

    public int getState() {
        return state;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public int getUserid() {
        return userid;
    }

    public int getVideoBitrate() {
        if (extra != null) {
            extra.getVideoBitrate();
            return extra.getVideoBitrate();
        }
        return 0;
    }

    public int getVideotype() {
        return extra != null ? extra.getImportVideotype() : -1;
    }

    public int getWorkid() {
        return workid;
    }

    public String getZrc() {
        return zrc;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + recordId;
        // Folds the 64-bit recordtime into an int by XOR-ing its high and low halves, matching the
        // two fields equals compares.
        result = prime * result + (int) (recordtime ^ (recordtime >>> 32));
        return result;
    }


    public boolean isAddEffectMV() {
        return extra != null && extra.getIsUseVideoProps() == 1;
    }

    public boolean isAutoRap() {
        return extra != null && !StringUtils.isBlank(extra.getAutoRapAccomID());
    }

    public boolean isChorus() {
        return this.chorusid != 0;
    }

    public boolean isClearSongTag() {
        return isClearSongTag == 1;
    }

    public boolean isComposeMv() {
        return extra != null ? extra.isComposeMv() : false;
    }

    public boolean isDuetMV() {
        return chorusid != 0 && isMovieRecord();
    }

    public boolean isDurationEnoughShowAvgScore() {
        return duration >= RECORD_SHOW_AVG_SCORE_ENOUGH_TIME;
    }

    public boolean isDurationEnoughShowMafix() {
        if (duration >= RECORD_ENOUGH_TIME) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isImportVideo() {
        return extra != null ? extra.isLocalImportVideo() : false;
    }

    /**
     * extra 字段[invalid] is like 0,1 represent is or not is_invalid
     */
    public boolean isInvalid() {
        return extra != null && "1".equals(extra.getInvalid());
    }

    public boolean isInvite() {
        // True for upload settings 2 or 3 in extra, or for a semi-chorus, which needs no upload
        // setting.
        return (extra != null && extra.getUploadSetting() == 2) || (extra != null && extra.getUploadSetting() == 3)
                || isSemiChorus();
    }

    public boolean isInviteChorusAction() {
        return isInviteChorusAction;
    }

    public boolean isJoinCompetition() {
        return extra != null && !StringUtils.isBlank(extra.getmCompetitionID());
    }

    public boolean isMV() {
        // Short videos also carry a movie path, so they are excluded here to tell full MVs apart.
        return isMovieRecord() && !isShortVideo();
    }

    public boolean isMovieRecord() {
        // A path made only of whitespace counts as no movie.
        return movie_path != null && movie_path.trim().length() > 0;
    }

    public boolean isMvTimeEnough() {
        boolean ret;
        if (getDuration() >= RECORD_ENOUGH_TIME) {
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    public boolean isPlaySing() {
        RecordExtra extra = this.getExtra();
        if (extra == null) {
            return false;
        }
        return extra.isPlaySing();
    }

    public boolean isPrivacy() {
        return isPrivacy == 1;
    }

    public boolean isRecommend() {
        return this.extra != null && this.extra.isRecommend();
    }

    public boolean isRecordLess(int seconds) {
        // Converts seconds to milliseconds before comparing; for example, isRecordLess(15) is true
        // for any duration below 15000.
        return duration < seconds * 1000;
    }


    public boolean isRecordUploadFinished() {
        // A positive workid is taken to mean the upload has finished; zero or a negative value
        // means it has not.
        return getWorkid() > 0;
    }

    public boolean isSaveAfterMerge() {
        return saveAfterMerge;
    }

    public boolean isSemiChorus() {
        // Requiring chorusid of zero means isChorus and isSemiChorus are never both true.
        return extra != null && !StringUtils.isBlank(extra.getSegments())
                && chorusid == 0;
    }

    public boolean isShortVideo() {
        return extra != null && extra.getShortVideo() == 1;
    }

    public boolean isSoloMV() {
        // A solo MV is a full MV that is neither a duet nor an invite.
        return isMV() && ! isDuetMV() && !isInvite();
    }

    public boolean isTimeEnough() {
        boolean ret = false;
        // Checks in order: auto-rap and imported videos always pass, then an uploader song with
        // extra's total duration at most 15000 ms, and finally plain duration. Example: a plain
        // record of 14000 ms returns false, and the same record at 16000 ms returns true.
        if (isAutoRap()) {
            ret = true;
        } else {
            if (isImportVideo()) {
                ret = true;
            } else {
                if (isUploader() && (getDuration() >= RECORD_UPLOADER_ENOUGH_TIME)
                        && extra != null && extra.getTotalduration() <= RECORD_UPLOADER_ENOUGH_TIME) {
                    ret = true;
                } else {
                    if (getDuration() < RECORD_ENOUGH_TIME) {
                        ret = false;
                    } else {
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    public boolean isUploadAction() {
        return isUploadAction;
    }

    public boolean isUploadFileToTianjin() {
        return isUploadFileToTianjin;
    }

    public boolean isUploader() {
        return !StringUtils.isBlank(uploader) && uploader.equals("0");
    }

    public boolean isUseHeadSet() {
        return isUseHeadSet == 1;
    }

    public boolean isValidTimeEnough() {
        return isValidTimeEnough;
    }

    public boolean isWaitServerProcessState() {
        return isWaitServerProcessState;
    }

    public boolean isYaoChang() {
        if (extra == null)
            return false;
        // An invite is never counted here, even when extra carries a yaochang id.
        return !isInvite() && !StringUtils.isBlank(extra.getYaochangId());
    }

    public void setChorusid(int chorusid) {
        this.chorusid = chorusid;
    }


    public void setChorussingerid(int chorussingerid) {
        this.chorussingerid = chorussingerid;
    }

    public void setChorussingername(String chorussingername) {
        this.chorussingername = chorussingername;
    }

    public void setCompetitionID(String id) {
        if (extra != null) {
            extra.setmCompetitionID(id);
        }
    }

    public void setCover(com.tortavio.models.Cover cover) {
        // Unlike the other extra setters, this creates extra when it is missing, so a cover is
        // never dropped.
        if (extra == null) {
            extra = new RecordExtra();
        }
        extra.setCover(cover);
    }

    public void setCoverLocalPath(String uri) {
        // An existing cover is changed in place, which other holders of that Cover object will
        // see; otherwise a new Cover is made.
        Cover cover = getCover();
        if (cover == null) {
            cover = new Cover();
            cover.setLocalPath(uri);
        } else {
            cover.setLocalPath(uri);
        }

        if (extra == null) {
            extra = new RecordExtra();
        }
        extra.setCover(cover);
    }

    public void setCoverheight(int coverheight) {
        if (extra != null) {
            extra.setImportVideoCoverheight(coverheight);
        }
    }

    public void setCoverwidth(int coverwidth) {
        if (extra != null) {
            extra.setImportVideoCoverwidth(coverwidth);
        }
    }

    /**
     * Returns this so calls can be chained; the value is in milliseconds.
     */
    public Record setDuration(int duration) {
        this.duration = duration;
        return this;
    }


    public void setExtra(RecordExtra extra) {
        this.extra = extra;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFullScore(int fullScore) {
        this.fullScore = fullScore;
    }

    public void setInviteChorusAction(boolean isInviteChorusAction) {
        this.isInviteChorusAction = isInviteChorusAction;
    }

    public void setIsClearSongTag(int isClearSongTag) {
        this.isClearSongTag = isClearSongTag;
    }

    public void setIsPrivacy(int isPrivacy) {
        this.isPrivacy = isPrivacy;
    }

    public void setIsUseHeadSet(int isUseHeadSet) {
        this.isUseHeadSet = isUseHeadSet;
    }

    public void setLocalImportVideoContent(String importVideoContent) {
        if (extra != null) {
            extra.setImportVideoContent(importVideoContent);
        }
    }

    public void setLocalImportVideoFrom(int importVideoFrom) {
        if (extra != null) {
            extra.setImportVideoFrom(importVideoFrom);
        }
    }

    public void setLocalImportVideoHeadcontent(String importVideoHeadcontent) {
        if (extra != null) {
            extra.setImportVideoHeadcontent(importVideoHeadcontent);
        }
    }

    public void setLocalImportVideoNeedrecommend(int importVideoNeedrecommend) {
        if (extra != null) {
            extra.setImportVideoNeedrecommend(importVideoNeedrecommend);
        }
    }


    public void setLocalImportVideoSongname(String importVideoSongname) {
        if (extra != null) {
            extra.setImportVideoSongname(importVideoSongname);
        }
    }


    public void setManfixRecordid(String recordID) {
        if (extra != null) {
            extra.setManfixRecordid(recordID);
        }
    }

    public void setMovie_path(String moviePath) {
        this.movie_path = moviePath;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setRecordtime(long recordtime) {
        this.recordtime = recordtime;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setSaveAfterMerge(boolean saveAfterMerge) {
        this.saveAfterMerge = saveAfterMerge;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setScorerate(int scorerate) {
        this.scorerate = scorerate;
    }

    public void setSong(Song song) {
        // A null song is ignored, and every song field keeps its old value.
        if (song != null) {
            this.songId = song.getSongIdInt();
            this.localSongPath = song.getLocalSongPath();
            this.artist = song.getArtist();
            // The mp3 column is filled from the song's getOriginal, while getSong hands it back
            // through setMp3.
            this.mp3 = song.getOriginal();
            this.music = song.getMusic();
            songName = song.getName();
            this.pinyin = song.getPinyin();
            this.singcount = song.getSingcount();
            this.tag = song.getTag();
            this.uploader = song.getUploader();
            this.zrc = song.getZrc();
            this.ringtone = song.getRingtone();
            this.icon = song.getIcon();
            // A non-blank icon is replaced by the LARGE display URL from ImageManager; a blank
            // icon is stored as it came.
            if (!StringUtils.isBlank(song.getIcon())) {
                this.icon = ImageManager.getDisplayUrl(icon, ImageManager.ImageType.LARGE);
            }
        }
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public Record setSongName(String songName) {
        this.songName = songName;
        return this;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUploadAction(boolean isUploadAction) {
        this.isUploadAction = isUploadAction;
    }

    public void setUploadFileToTianjin(boolean isUploadFileToTianjin) {
        this.isUploadFileToTianjin = isUploadFileToTianjin;
    }

    public void setUploadProgress(int progress) {
        this.uploadProgress = progress;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setValidTimeEnough(boolean isValidTimeEnough) {
        this.isValidTimeEnough = isValidTimeEnough;
    }

    /**
     * Stores the value as extra's video bitrate; it is dropped when there is no extra.
     */
    public void setVideoBitrate(int videotype) {
        if (extra != null) {
            extra.setVideoBitrate(videotype);
        }
    }

    public void setVideotype(int videotype) {
        if (extra != null) {
            extra.setImportVideotype(videotype);
        }
    }

    public void setWaitServerProcessState(boolean isWaitServerProcessState) {
        this.isWaitServerProcessState = isWaitServerProcessState;
    }


    public void setWorkid(int workid) {
        this.workid = workid;
    }
}
