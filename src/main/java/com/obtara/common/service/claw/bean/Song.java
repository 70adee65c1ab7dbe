/*
 * Extends SongBase with a song's accompaniment, lyric, chord, timing and upload data as Gson reads
 * it, plus a nested RecommendWork and SignalInfo. Times such as startTime and endTime stay
 * strings, so any arithmetic on them happens elsewhere. The class also defines shared int type
 * codes and file suffix strings, builds a per-song storage key from the song id, and orders songs
 * by localSaveTimestamp, newest first.
 */
package com.obtara.common.service.claw.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.SongBase;

import java.io.Serializable;

/**
 * 歌曲
 *
 */
public class Song extends SongBase implements Serializable, Comparable<Song> {

    private static final long serialVersionUID = 3435358356291111095L;

    /**
     * Type codes 101 to 110, each constant a distinct value; this class declares them but does not
     * read them itself.
     */
    public static final int SONG_ZRC = 101;
    public static final int SONG_MEL = 102;

    /*** 服务器音乐 */
    public static final int SONG_MUSIC = 103;
    public static final int SONG_MP3 = 104;
    public static final int SONG_ZRCX = 105;
    public static final int SONG_PITCH_CORRECTION = 106;
    public static final int SONG_UNZIP_PITCH_CORRECTION = 107;
    public static final int SONG_DECRYPT_MEL = 108;
    public static final int SONG_MP4 = 109;
    public static final int SONG_MUSIC_LQ = 110; // 低品质伴奏

    /**
     * String constant declared for other code; nothing in this class reads it.
     */
    public static final String SONG_META = "songmeta";

    public static final String LOCAL_MP3_FILE_SUFFIX = ".mp3";
    public static final String LOCAL_PCM_FILE_SUFFIX = ".pcm";
    public static final String LOCAL_PCM_TMP_FILE_SUFFIX = ".pcm";

    /*** 节奏（如:3/4） */
    @SerializedName(value = "beat")
    private String beat;
    /*** 每分钟节拍数 */
    @SerializedName(value = "bpm")
    private int bpm;
    /*** 和弦信息 */
    @SerializedName(value = "chord")
    private String chord;
    /*** 副音轨音频相对于主音轨音频的结束时间 */
    @SerializedName(value = "endChord")
    private String endChord;
    /*** 伴奏截取的结束时间 */
    @SerializedName(value = "endTime")
    private String endTime;
    /*** 伴奏是否可用，0可用，1不可用 */
    @SerializedName(value = "invalid")
    private int invalid;
    /** 下载时存入本地时的毫秒时间 */
    private long localSaveTimestamp;
    /*** 歌词信息 */
    @SerializedName(value = "lyric")
    private String lyric;
    /*** 音乐段落对应time信息 */
    @SerializedName(value = "magicChordIndex")
    private String magicChordIndex;
    /*** 已取得的mp3文件的url */
    @SerializedName(value = "mp3")
    private String mp3;
    /*** 推荐作品 */
    @SerializedName(value = "recommendWork")
    private RecommendWork recommendWork;
    /*** 信号信息 */
    @SerializedName(value = "signalInfo")
    private SignalInfo signalInfo;
    /*** 伴奏截取的开始时间 */
    @SerializedName(value = "startTime")
    private String startTime;
    @SerializedName(value = "uploader")
    private String uploader;

    public String getBeat() {
        return beat;
    }

    public int getBpm() {
        return bpm;
    }

    public String getChord() {
        return chord;
    }

    public String getEndChord() {
        return endChord;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * A missing "invalid" key leaves 0, which by the field's own convention means the
     * accompaniment is usable.
     */
    public int getInvalid() {
        return invalid;
    }

    /**
     * Builds the key from SongBase's id, e.g. id "123" gives "#song123"; if getSongId returns
     * null, the key becomes "#songnull".
     */
    public String getKeyForDisk() {
        return "#song" + getSongId();
    }

    public long getLocalSaveTimestamp() {
        return localSaveTimestamp;
    }

    public String getLyric() {
        return lyric;
    }

    public String getMagicChordIndex() {
        return magicChordIndex;
    }

    public String getMp3() {
        return mp3;
    }

    /**
     * Returns the nested object as parsed; its playsing_config JSON becomes a PlaySingConfig only
     * when getRealPlaysingConfig is called.
     */
    public RecommendWork getRecommendWork() {
        return recommendWork;
    }

    public SignalInfo getSignalInfo() {
        return signalInfo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getUploader() {
        return uploader;
    }

    public void setBeat(String beat) {
        this.beat = beat;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
    }

    public void setChord(String chord) {
        this.chord = chord;
    }

    public void setEndChord(String endChord) {
        this.endChord = endChord;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public void setLocalSaveTimestamp(long localSaveTimestamp) {
        this.localSaveTimestamp = localSaveTimestamp;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public void setMagicChordIndex(String magicChordIndex) {
        this.magicChordIndex = magicChordIndex;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public void setRecommendWork(RecommendWork recommendWork) {
        this.recommendWork = recommendWork;
    }

    public void setSignalInfo(SignalInfo signalInfo) {
        this.signalInfo = signalInfo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    /**
     * Sorts newest first: the arguments to Long.compare are swapped, so with this at 100 and
     * another at 200 it returns 1 and this goes after. Songs never given a timestamp keep 0 and
     * sort after any with a positive one, and equal timestamps compare as 0 whatever the songs
     * are.
     */
    @Override
    public int compareTo(Song another) {
        // A null argument yields -1, putting this song before null.
        if (another == null) {
            return -1;
        }
        return Long.compare(another.localSaveTimestamp, localSaveTimestamp);
    }
}
