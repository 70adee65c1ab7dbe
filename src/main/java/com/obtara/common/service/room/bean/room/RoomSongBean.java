/*
 * Holds a song as sent in room payloads: the mp3, music and zrc strings, the ids, name, artist,
 * icon, duration, type, a simple lyric and the hook start and end times. Gson maps them through
 * the keys in each @SerializedName. Most values are Strings, including songid and duration, so
 * numeric use needs parsing. Only getZrc and canSupportHookMode contain logic; every other
 * accessor stores or returns its field directly.
 */
package com.obtara.common.service.room.bean.room;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomSongBean implements Serializable {
    /**
     * Integer codes from 101 to 110. PKSongInfo repeats 101–104 and 108 with the same names and
     * values, so changing one of these without the other makes the two classes disagree.
     */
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
    public static final String SONG_META = "songmeta";

    @SerializedName("mp3")
    private String mp3;
    /**
     * The field is named accompany, but Gson reads and writes it under "music", and toString also
     * labels it music.
     */
    @SerializedName("music")
    private String accompany;
    @SerializedName("zrc")
    private String zrc;
    @SerializedName("invalid")
    private String invalid;
    @SerializedName("songid")
    private String songid;
    @SerializedName("name")
    private String name;
    @SerializedName("artist")
    private String artist;
    @SerializedName("artistid")
    private String artistid;
    @SerializedName("icon")
    private String icon;
    @SerializedName("duration")
    private String duration;
    @SerializedName("type")
    private String type;
    @SerializedName("simpleLyric")
    private String simpleLyric;
    private boolean mIsPartSong;
    private int micId;
    @SerializedName("hookStartTime")
    private int hookStartTime;
    @SerializedName("hookEndTime")
    private int hookEndTime;
    @SerializedName("isSupportHookMode")
    private int isSupportHookMode;
    public static final String LOCAL_PCM_FILE_SUFFIX = ".pcm";
    public static final String LOCAL_PCM_TMP_FILE_SUFFIX = ".pcm";
    public static final String LOCAL_MP3_FILE_SUFFIX = ".mp3";


    /**
     * Only the exact value 1 counts: 0, 2 or a missing key (which reads 0) all return false.
     */
    public boolean canSupportHookMode() {
        return this.isSupportHookMode == 1;
    }

    public String getAccompany() {
        return accompany;
    }

    public String getArtist() {
        return artist;
    }

    public String getArtistid() {
        return artistid;
    }

    public String getDuration() {
        return duration;
    }

    public int getHookEndTime() {
        return hookEndTime;
    }

    public int getHookStartTime() {
        return hookStartTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getInvalid() {
        return invalid;
    }

    public int getIsSupportHookMode() {
        return isSupportHookMode;
    }

    public int getMicId() {
        return micId;
    }

    public String getMp3() {
        return mp3;
    }

    public String getName() {
        return name;
    }

    public String getSimpleLyric() {
        return simpleLyric;
    }

    public String getSongid() {
        return songid;
    }

    public String getType() {
        return type;
    }

    /**
     * Appends a single "e" unless the value already ends with "zrce": "a.zrc" becomes "a.zrce",
     * "a.zrce" stays as it is, and "abc" becomes "abce". Null and "" are returned unchanged. The
     * stored field is never modified, so toString and later reads of the field still see the raw
     * value.
     */
    public String getZrc() {
        if (!TextUtils.isEmpty(zrc)) {
            if (zrc.endsWith("zrce"))
                return zrc;
            return zrc + "e";
        }
        return zrc;
    }

    public boolean ismIsPartSong() {
        return mIsPartSong;
    }

    public void setAccompany(String accompany) {
        this.accompany = accompany;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setArtistid(String artistid) {
        this.artistid = artistid;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setHookEndTime(int hookEndTime) {
        this.hookEndTime = hookEndTime;
    }

    public void setHookStartTime(int hookStartTime) {
        this.hookStartTime = hookStartTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public void setIsSupportHookMode(int isSupportHookMode) {
        this.isSupportHookMode = isSupportHookMode;
    }

    public void setMicId(int micId) {
        this.micId = micId;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSimpleLyric(String simpleLyric) {
        this.simpleLyric = simpleLyric;
    }

    public void setSongid(String songid) {
        this.songid = songid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setZrc(String zrc) {
        this.zrc = zrc;
    }

    public void setmIsPartSong(boolean mIsPartSong) {
        this.mIsPartSong = mIsPartSong;
    }

    @Override
    public String toString() {
        // Prints the raw zrc field, not the suffixed value from getZrc, and leaves out mIsPartSong
        // and micId.
        return "RoomSongBean{" +
                "mp3='" + mp3 + '\'' +
                ", music='" + accompany + '\'' +
                ", zrc='" + zrc + '\'' +
                ", invalid='" + invalid + '\'' +
                ", songid='" + songid + '\'' +
                ", name='" + name + '\'' +
                ", artist='" + artist + '\'' +
                ", artistid='" + artistid + '\'' +
                ", icon='" + icon + '\'' +
                ", duration='" + duration + '\'' +
                ", type='" + type + '\'' +
                ", simpleLyric='" + simpleLyric + '\'' +
                ", hookStartTime = '" + hookStartTime + '\'' +
                ", hookEndTime = '" + hookEndTime + '\'' +
                ", isSupportHookMode = '" + isSupportHookMode + '\'' +
                '}';
    }
}
