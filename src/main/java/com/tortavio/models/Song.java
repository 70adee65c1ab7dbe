/*
 * Holds one song's server metadata and app-side state: resource URLs, sizes, lyric and pitch files
 * and flags parsed by Gson, with some columns also persisted by ORMLite, plus download state,
 * progress and selection. The getLocal* methods map each resource to a cache file. They pick a
 * subdirectory through getNewSongFileCacheDir, then name the file by passing either the resource
 * URL or, on the ktv branch, the song id plus a kind through getKey. The isServer*Exist and
 * getServer* methods decide from URL suffixes which resources are present. getZrc and getOriginal
 * adjust or override the raw fields before the local-file methods use them.
 */
package com.tortavio.models;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.base.SongBase;
import com.obtara.common.service.ktv.KtvUserWork;
import com.obtara.common.service.ktv.SegmentInfo;
import com.obtara.common.service.publish.bean.type.SectionListItem;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;
import com.jess.arms.utils.ArmsUtils;

import java.io.File;
import java.io.Serializable;

@DatabaseTable(tableName = "song_list")
public class Song extends SongBase implements Serializable, SectionListItem, Comparable<Song> {

    public static final String LOCAL_AAC_FILE_SUFFIX = ".aac";
    public static final String LOCAL_MP3_FILE_SUFFIX = ".mp3";
    public static final String LOCAL_PCM_FILE_SUFFIX = ".pcm";
    public static final String LOCAL_PCM_TMP_FILE_SUFFIX = ".pcm";

    public static final int SONG_ZRC = 101;
    public static final int SONG_MEL = 102;
    public static final int SONG_MUSIC = 103;
    public static final int SONG_MP3 = 104;
    public static final int SONG_ZRCX = 105;
    public static final int SONG_PITCH_CORRECTION = 106;
    public static final int SONG_UNZIP_PITCH_CORRECTION = 107;
    public static final int SONG_DECRYPT_MEL = 108;
    public static final int SONG_MP4 = 109;
    public static final int SONG_MUSIC_LQ = 110;
    public static final String LYRIC_EDIT_SOURCE = "301";
    public static final String SONG_META = "songmeta";

    /**
     * Stored as one serialized column, which needs SongClip to be Serializable; a clip with start
     * of zero or more and a lyric URL makes getZrc return the clip's lyric.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    @SerializedName("clip")
    @Expose
    private SongClip clip;

    public int startIndex;
    public int endIndex;
    public int playNum;
    public SegmentInfo segmentInfo;
    public int segmentNum;
    /**
     * When this work has a non-null aac URL, getOriginal returns it instead of mp3, which changes
     * what getLocalMp3File and isServerOriginalExist see.
     */
    public KtvUserWork recommendWork;

    @Expose
    @SerializedName("original_mp3")
    @DatabaseField
    private String mp3;

    @SerializedName("mel")
    private String mel;

    @SerializedName("melp")
    private String melp;

    /**
     * Starts as an empty string, so isServerMusicExist is false until a URL is set.
     */
    @Expose
    @SerializedName("music")
    @DatabaseField
    private String music = "";

    @Expose
    @SerializedName("hq_music")
    private String hq_music;

    @Expose
    @SerializedName("size")
    private float size;

    @Expose
    @SerializedName("hq_size")
    private float hq_size;

    @Expose
    @SerializedName("zrc")
    @DatabaseField
    private String zrc;

    /**
     * Defaults to 1, and getAccompanymax replaces any value of zero or below with 1; for example,
     * a parsed -0.5 reads as 1.
     */
    @SerializedName("accompanymax")
    private double accompanymax = 1;

    @Expose
    @SerializedName("hotvalue")
    private float hotvalue;

    //是否是推荐曲
    @SerializedName("recommend")
    private String recommend;

    @SerializedName("ringtone")
    private int ringtone;

    /**
     * Defaults to -1, so isErasure is false unless a positive count arrives; 0 also counts as no
     * erasure.
     */
    @SerializedName("erasurenum")
    private int erasurenum = -1;

    @SerializedName("ishighlight")
    private int ishighlight = 1;

    @Expose
    @SerializedName("artistjumpkey")
    private String artistjumpkey;

    /**
     * Kept as a string: setInvalid writes "1" or "0", and isInvalid is true only for "1", so null
     * or any other value reads as valid.
     */
    @SerializedName("invalid")
    private String invalid; // 曲库是否失效

    //应用内的状态，未下载、下载中等，非服务端数据
    private int downloadState = DOWNLOADSTATE.PREPARE.getState();

    /**
     * Used as the music file in place only when the song id is negative; other songs get a derived
     * cache path.
     */
    private String localSongPath;

    @SerializedName("thirdAdditionInfo")
    private String thirdAdditionInfo;


    private int progress;

    /**
     * Each state carries an int code, from NONE at -1 to WAITING at 5; a Song keeps only that
     * code, so getDownloadState returns an int, not the enum.
     */
    public enum DOWNLOADSTATE {
        NONE(-1), PREPARE(0), DOWNLOADING(1), PAUSE(2),
        FINISHED(3), FAILED(4), WAITING(5);

        private int state;

        private DOWNLOADSTATE(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    @Expose
    @SerializedName("pinyin")
    @DatabaseField
    private String pinyin;

    @Expose
    @SerializedName("singcount")
    @DatabaseField
    private String singcount;

    @SerializedName("isChorus")
    private int isChorus;

    @SerializedName("finishTime")
    @DatabaseField
    private long finishTime;

    @Expose
    @SerializedName("tag")
    @DatabaseField
    private String tag;

    @Expose
    @SerializedName("uploader")
    private String uploader;

    @Expose
    @SerializedName("teaching_work")
    private String teaching_work;

    @SerializedName("flag")
    private int mFlag;

    private static final long serialVersionUID = 1L;

    @SerializedName("valid")
    private int valid;

    private long mp3FileLength;

    public String lyric;

    /**
     * Sets only type and name; every other field keeps its declared default, for example
     * erasurenum -1 and accompanymax 1.
     */
    public static Song getInstance(String type, String name) {
        Song song = new Song();
        song.setType(type);
        song.setName(name);
        return song;
    }

    private String getRealName(String path) {
        if (StringUtils.isBlank(path)) {
            return "";
        } else {
            String[] strs = path.split("/");
            int count = strs.length - 1;
            if (count < 1) {
                return path;
            }
            return strs[count];
        }
    }

    public SongClip getClip() {
        return clip;
    }

    public void setClip(SongClip clip) {
        this.clip = clip;
    }

    /**
     * True only when a clip exists, its start is zero or more and its lyric URL is non-empty; a
     * clip with start -1 or an empty zrc is ignored by getZrc.
     */
    public boolean isClipUserWork() {
        return (clip != null && clip.getStart() >= 0 && !TextUtils.isEmpty(clip.getZrc()));
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public double getAccompanymax() {
        // The fallback is written back into the field, so reading also changes the object.
        if (accompanymax <= 0) {
            accompanymax = 1;
        }
        return accompanymax;
    }

    public void setAccompanymax(double accompanymax) {
        this.accompanymax = accompanymax;
    }

    public boolean isErasure() {
        return erasurenum > 0;
    }

    public int getErasurenum() {
        return erasurenum;
    }

    public void setErasurenum(int erasurenum) {
        this.erasurenum = erasurenum;
    }

    public int getIshighlight() {
        return ishighlight;
    }

    public void setIshighlight(int ishighlight) {
        this.ishighlight = ishighlight;
    }

    public float getHotvalue() {
        return hotvalue;
    }

    public void setHotvalue(float hotvalue) {
        this.hotvalue = hotvalue;
    }


    /**
     * Hashes only the song id; equals also requires equal ids, so equal songs share a hash, while
     * two songs with one id but different URLs share a hash yet are not equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + getSongIdInt();
        return result;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setFlag(int flag) {
        this.mFlag = flag;
    }

    /**
     * Requires exactly the Song class, so a subclass instance never equals a Song. It compares the
     * raw mp3 and zrc fields, not getOriginal or getZrc, so a recommended work or a clip does not
     * affect equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (Song.class != obj.getClass()) {
            return false;
        }
        Song other = (Song) obj;
        if (mel == null) {
            if (other.mel != null) {
                return false;
            }
        } else if (!mel.equals(other.mel)) {
            return false;
        }
        if (melp == null) {
            if (other.melp != null) {
                return false;
            }
        } else if (!melp.equals(other.melp)) {
            return false;
        }
        if (mp3 == null) {
            if (other.mp3 != null) {
                return false;
            }
        } else if (!mp3.equals(other.mp3)) {
            return false;
        }
        if (music == null) {
            if (other.music != null) {
                return false;
            }
        } else if (!music.equals(other.music)) {
            return false;
        }
        if (zrc == null) {
            if (other.zrc != null) {
                return false;
            }
        } else if (!zrc.equals(other.zrc)) {
            return false;
        }
        if (this.getName() == null) {
            if (other.getName() != null) {
                return false;
            }
        } else if (!this.getName().equals(other.getName())) {
            return false;
        }
        if (finishTime != other.finishTime) {
            return false;
        }
        if (getSongIdInt() != other.getSongIdInt()) {
            return false;
        }
        return true;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public String getArtistjumpkey() {
        return artistjumpkey;
    }

    public void setArtistjumpkey(String artistjumpkey) {
        this.artistjumpkey = artistjumpkey;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid ? "1" : "0";
    }

    public boolean isInvalid() {
        return "1".equals(invalid);
    }

    public void setDownloadState(DOWNLOADSTATE downloadState) {
        this.downloadState = downloadState.getState();
    }

    public String getLocalSongPath() {
        return localSongPath;
    }

    public void setLocalSongPath(String localSongPath) {
        this.localSongPath = localSongPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Resolves <ktv>/song/<type> and creates it when absent. If getSongFileCacheDir already fell
     * back to the app files directory, the result is files/<type>, e.g. files/_music; if the song
     * directory is not a directory, the files directory itself is returned without the type
     * folder.
     */
    public static File getNewSongFileCacheDir(String type) {
        File dir = getSongFileCacheDir("song");
        if (dir == null || !dir.isDirectory()) {
            return ArmsUtils.getContext().getFilesDir();
        }
        File newdir = new File(dir, type);
        if (!newdir.exists()) {
            newdir.mkdirs();
        }
        return newdir;
    }


    /**
     * Returns the <type> subfolder of the named ktv directory, created on demand, or the app files
     * directory when AppFileUtils gives null or a non-directory.
     */
    public static File getSongFileCacheDir(String type) {
        File dir = AppFileUtils.getNamedDir("ktv");
        if (dir == null || !dir.isDirectory()) {
            return ArmsUtils.getContext().getFilesDir();
        }
        File newdir = new File(dir, type);
        if (!newdir.exists()) {
            newdir.mkdirs();
        }
        return newdir;
    }

    /**
     * The whole resource string, host and query included, is the input to AppFileUtils.md5Hex, so
     * the file name follows the exact URL text.
     */
    public static String getKey(String resource) {
        return AppFileUtils.md5Hex(resource);
    }

    /**
     * The id when it is positive, e.g. 1234 gives "1234"; otherwise "_" plus the name, e.g. id 0
     * and name Foo give "_Foo". Calls with a String argument in this class resolve to the static
     * overload instead.
     */
    public String getKey() {
        return getSongIdInt() > 0 ? getSongIdInt() + "" : "_" + getName();
    }

    /**
     * Always uses the .aac suffix, unlike the non-ktv branch of getLocalMp3File, which picks the
     * suffix from the URL.
     */
    public File getKtvLocalMp3File() {
        File dir = getNewSongFileCacheDir("_ori_mp3");
        return new File(dir.getAbsolutePath() + "/" + getKtvSongFileName("aac") + LOCAL_AAC_FILE_SUFFIX);
    }

    /**
     * A negative id with a local path marks a song taken from the device, which is used in place;
     * other songs get a cache name built from the id plus "music".
     */
    private File getKtvLocalMusicFile() {
        if (getSongIdInt() < 0 && !TextUtils.isEmpty(localSongPath)) {
            return new File(localSongPath);
        }
        File dir = getNewSongFileCacheDir("_music");
        return new File(dir.getAbsolutePath() + "/" + getKtvSongFileName("music") + LOCAL_MP3_FILE_SUFFIX);
    }

    /**
     * When zrc is empty, returns a File for the relative path "null" instead of a null reference,
     * so the result is never null and exists() can be called on it.
     */
    private File getKtvLocalZrcFile() {
        File dir = getNewSongFileCacheDir("_zrce");
        if (!TextUtils.isEmpty(zrc)) {
            return new File(dir.getAbsolutePath() + "/" + getKtvSongFileName("zrc") + ".zrce");
        } else {
            return new File("null");
        }
    }

    /**
     * Prefers a .melp name when melp ends in .melp, otherwise a .mel name even if mel is blank;
     * the name depends only on the id, not on either URL.
     */
    private File getKtvLocalMelFile() {
        File dir = getNewSongFileCacheDir("_mel");
        if (!StringUtils.isBlank(melp) && melp.endsWith(".melp")) {
            return new File(dir.getAbsolutePath() + "/" + getKtvSongFileName("melp") + ".melp");
        } else {
            return new File(dir.getAbsolutePath() + "/" + getKtvSongFileName("mel") + ".mel");
        }
    }

    /**
     * With zipped set, the name ends in .zip; without it, the same hashed name has no extension.
     */
    private File getKtvLocalMelcorFile(boolean zipped) {
        File dir = getNewSongFileCacheDir("_melcor");
        if (zipped) {
            return new File(dir.getAbsolutePath() + "/" + getKtvSongFileName("melcor") + ".zip");
        } else {
            return new File(dir.getAbsolutePath() + "/" + getKtvSongFileName("melcor"));
        }
    }

    /**
     * Keys on getZrc(), so a clip's lyric URL or an appended "e" changes the file, whereas
     * getLocalZrcFile keys on the raw zrc field.
     */
    public File getLocalPlayerZrcFile() {
        File dir = getNewSongFileCacheDir("_play_zrce");
        return new File(dir.getAbsolutePath() + "/" + getKey(getZrc()) + ".zrce");
    }

    public File getLocalMelFile() {
        if (isKtvSong()) {
            return getKtvLocalMelFile();
        }
        File dir = getNewSongFileCacheDir("_mel");
        if (!StringUtils.isBlank(melp) && melp.endsWith(".melp")) {
            return new File(dir.getAbsolutePath() + "/" + getKey(getRealName(melp)) + ".melp");
        } else {
            return new File(dir.getAbsolutePath() + "/" + getKey(getRealName(mel)) + ".mel");
        }
    }

    /**
     * Checked in order: the ktv file, then a device song with a negative id and a local path, then
     * the cache file hashed from the music URL.
     */
    public File getLocalMusicFile() {
        if (isKtvSong()) {
            return getKtvLocalMusicFile();
        }
        if (getSongIdInt() < 0 && !TextUtils.isEmpty(localSongPath)) {
            return new File(localSongPath);
        }
        File dir = getNewSongFileCacheDir("_music");
        return new File(dir.getAbsolutePath() + "/" + getKey(music) + LOCAL_MP3_FILE_SUFFIX);
    }

    /**
     * Returns null when there is no original URL. Otherwise ".aac" is tested before ".mp3" with
     * contains, so "x.aac?f=.mp3" maps to an .aac file, and any other URL gets .mp3.
     */
    public File getLocalMp3File() {
        if (isKtvSong()) {
            return getKtvLocalMp3File();
        }
        File dir = getNewSongFileCacheDir("_ori_mp3");
        if (ValidationUtils.isBlank(getOriginal())) {
            return null;
        } else {
            if (getOriginal().contains(LOCAL_AAC_FILE_SUFFIX)) {
                return new File(dir.getAbsolutePath() + "/" + getKey(getOriginal()) + LOCAL_AAC_FILE_SUFFIX);
            } else if (getOriginal().contains(LOCAL_MP3_FILE_SUFFIX)) {
                return new File(dir.getAbsolutePath() + "/" + getKey(getOriginal()) + LOCAL_MP3_FILE_SUFFIX);
            } else {
                return new File(dir.getAbsolutePath() + "/" + getKey(getOriginal()) + LOCAL_MP3_FILE_SUFFIX);
            }
        }
    }

    public File getLocalHQMusicFile() {
        File dir = getNewSongFileCacheDir("_HQmusic");
        return new File(dir.getAbsolutePath() + "/" + getKey(getHQMusic()) + LOCAL_MP3_FILE_SUFFIX);
    }

    /**
     * The order matters: ktv first, then an edited lyric redirects to the _edit file, then the
     * cache file hashed from the raw zrc; an empty zrc gives the "null" File.
     */
    public File getLocalZrcFile() {
        if (isKtvSong()) {
            return getKtvLocalZrcFile();
        }
        if (isHasChangedLyric()) {
            return getLocalLyricEditZrcFile();
        }
        File dir = getNewSongFileCacheDir("_zrce");
        if (!TextUtils.isEmpty(zrc)) {
            return new File(dir.getAbsolutePath() + "/" + getKey(zrc) + ".zrce");
        } else {
            return new File("null");
        }
    }

    /**
     * Appends M to the float, e.g. 3.5f gives "3.5M" and 0 gives "0.0M".
     */
    public String getFileSize() {
        return size + "M";
    }

    public boolean isLocalHQMusicExist() {
        return getLocalHQMusicFile().exists();
    }

    public boolean isServerHQMusicExist() {
        return !StringUtils.isBlank(hq_music);
    }

    /**
     * Goes through getZrc, which appends "e" to names not ending in zrce, so a server value
     * "a.zrc" counts here as "a.zrce".
     */
    public boolean isServerZrcExist() {
        return !StringUtils.isBlank(getZrc()) && getZrc().endsWith(".zrce");
    }

    public boolean isServerMusicExist() {
        return !StringUtils.isBlank(music);
    }

    public boolean isServerOriginalExist() {
        return !StringUtils.isBlank(getOriginal());
    }

    /**
     * Either URL with its matching suffix is enough; getServerMel and the non-ktv branch of
     * getLocalMelFile prefer melp when both qualify.
     */
    public boolean isServerMelExist() {
        return (!StringUtils.isBlank(mel) && mel.endsWith(".mel"))
                || (!StringUtils.isBlank(melp) && melp.endsWith(".melp"));
    }

    // 优先使用推荐作品的aac地址
    public String getOriginal() {
        // Only a null aac URL falls back to mp3; an empty string from the recommended work still
        // wins.
        if (recommendWork != null && recommendWork.getAac() != null) {
            return recommendWork.getAac();
        }
        return mp3;
    }

    public String getPinyin() {
        return pinyin;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    private boolean isSelected;

    public int getIsChorus() {
        return isChorus;
    }

    public int getRingtone() {
        return ringtone;
    }

    public void setRingtone(int ringtone) {
        this.ringtone = ringtone;
    }

    public boolean isRecommend() {
        return "1".equals(recommend);
    }

    /**
     * Blank or null reads as "0", while isRecommend is true only for "1".
     */
    public String getRecommend() {
        return StringUtils.isBlank(recommend) ? "0" : recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public SegmentInfo getSegmentInfo() {
        return segmentInfo;
    }

    /**
     * Returns "" rather than null when neither URL has its expected suffix.
     */
    public String getServerMel() {
        if (!StringUtils.isBlank(melp) && melp.endsWith(".melp")) {
            return getMelp();
        } else if (!StringUtils.isBlank(mel) && mel.endsWith(".mel")) {
            return getMel();
        } else {
            return "";
        }
    }

    public void setZrc(String zrc) {
        this.zrc = zrc;
    }

    /**
     * Fixed to false here, so every getLocal* method takes its non-ktv branch unless a subclass
     * overrides this.
     */
    public boolean isKtvSong() {
        return false;
    }

    public String getSingcount() {
        return singcount;
    }

    public void setSingcount(String singcount) {
        this.singcount = singcount;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public int getItemType() {
        return 81;
    }

    public void setIsChorus(int isChorus) {
        this.isChorus = isChorus;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getTeaching_work() {
        return teaching_work;
    }

    public void setTeaching_work(String teaching_work) {
        this.teaching_work = teaching_work;
    }

    public long getMp3FileLength() {
        return mp3FileLength;
    }

    public void setMp3FileLength(long mp3FileLength) {
        this.mp3FileLength = mp3FileLength;
    }

    // 是否有更新过歌词
    private boolean hasChangedLyric = false;
    private int rankPos; //这首歌在排行榜中的名次

    public boolean isHasChangedLyric() {
        return hasChangedLyric;
    }

    public void setHasChangedLyric(boolean hasChangedLyric) {
        this.hasChangedLyric = hasChangedLyric;
    }

    /**
     * Same directory and hash as the normal lyric file, with "_edit" before the extension, e.g.
     * <hash>_edit.zrce, so the edited copy sits beside the original; an empty zrc gives the "null"
     * File.
     */
    public File getLocalLyricEditZrcFile() {
        File dir = getNewSongFileCacheDir("_zrce");
        if (!TextUtils.isEmpty(zrc)) {
            return new File(dir.getAbsolutePath() + "/" + getKey(zrc) + "_edit" + ".zrce");
        } else {
            return new File("null");
        }
    }

    /**
     * Turns a blank hq_music into "", so getLocalHQMusicFile then hashes "" when there is no HQ
     * URL.
     */
    public String getHQMusic() {

        if (isServerHQMusicExist()) {
            return hq_music;
        }
        return "";
    }

    public String getHq_music() {
        return hq_music;
    }

    public void setHq_music(String hq_music) {
        this.hq_music = hq_music;
    }

    public float getHq_size() {
        return hq_size;
    }

    public void setHq_size(float hq_size) {
        this.hq_size = hq_size;
    }

    public String getMel() {
        return mel;
    }

    public void setMel(String mel) {
        this.mel = mel;
    }

    public String getMelp() {
        return melp;
    }

    public void setMelp(String melp) {
        this.melp = melp;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    /**
     * A valid clip's lyric takes precedence over zrc. A non-empty value not ending in zrce gets
     * "e" appended, e.g. "s.zrc" becomes "s.zrce"; null or empty comes back as is.
     */
    public String getZrc() {
        if (isClipUserWork()) {
            return clip.getZrc().endsWith("zrce") ? clip.getZrc() : clip.getZrc() + "e";
        }
        if (!TextUtils.isEmpty(zrc)) {
            return zrc.endsWith("zrce") ? zrc : zrc + "e";
        } else {
            return zrc;
        }
    }

    public String getThirdAdditionInfo() {
        return thirdAdditionInfo;
    }

    public void setThirdAdditionInfo(String thirdAdditionInfo) {
        this.thirdAdditionInfo = thirdAdditionInfo;
    }

    public int getRankPos() {
        return rankPos;
    }

    public void setRankPos(int rankPos) {
        this.rankPos = rankPos;
    }

    /**
     * Hashes the id joined to a kind, e.g. id 42 and "music" hash "42music", so ktv cache names
     * depend on the id rather than the server URL.
     */
    private String getKtvSongFileName(String suffix) {
        return getKey(getSongIdInt() + suffix);
    }

    /**
     * Orders by finishTime, newest first: with this at 100 and another at 200, interval is 100 and
     * the result 1 sorts this after it. A null argument returns -1, placing this before it. Two
     * different songs with the same finishTime compare as 0.
     */
    @Override
    public int compareTo(Song another) {
        if (another == null) {
            return -1;
        }
        long interval = another.finishTime - this.finishTime;
        if (interval > 0) {
            return 1;
        } else if (interval < 0) {
            return -1;
        }
        return 0;
    }

}
