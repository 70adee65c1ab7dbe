/*
 * Song record for the play-and-sing list, filled mostly by Gson from server fields and shown as a
 * SectionListItem. Beyond plain getters and setters it works out a few answers: whether auto mode
 * is supported, whether a recommended work can be played back, whether the song is the normal
 * type, and a display name with marker strings removed. toSong copies the display fields into a
 * common Song object and passes the name through getTextSongName on the way.
 */
package com.obtara.module.play.mvp.playsing.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.Song;
import com.obtara.common.service.publish.bean.type.SectionListItem;

import java.util.ArrayList;
import java.util.List;

public class PlaySingSongInfo implements SectionListItem {

    /**
     * Marker strings that getTextSongName strips from a name; each one is removed wherever it
     * occurs, not only at the ends.
     */
    public static final String START_MARK = "ДΘΠ";
    public static final String END_MARK = "ΘΠД";

    /**
     * Allowed values for isSupportAuto; a new instance starts at UN_SUPPORT_AUTO_PLAY_SING until
     * the parsed data or setIsSupportAuto changes it.
     */
    public static final int SUPPORT_AUTO_PLAY_SING = 1;
    public static final int UN_SUPPORT_AUTO_PLAY_SING = 0;


    private String artist;
    private String beat;
    private String chord;
    private String endChord;
    /**
     * Both beat counts stay 0 when the JSON lacks them, because they are primitive ints.
     */
    @SerializedName("countDownBeats")
    private int countDownBeats;
    @SerializedName("leadingBeats")
    private int leadingBeats;

    private long endTime;
    private String icon;
    private int invalid;
    private String lyric;
    private String mp3;
    private int mp3Type;
    private String name;
    @SerializedName("playType")
    private int playType;
    private long songid;
    private int speed;
    private long startTime;
    private int duration;
    private String simpleLyric;
    private String magicChord;
    private String magicChordIndex;
    private String uploader;
    private String type;
    private String artistid;
    private int valid;
    private PlaySingSignalInfo signalInfo;
    private int isSupportAuto = UN_SUPPORT_AUTO_PLAY_SING;
    private PlaySingUserWork recommendWork;

    /**
     * Public and starting empty; this class never writes to it, so its contents come from outside.
     */
    public List<Integer> mLyricLineTime = new ArrayList<>();


    public PlaySingUserWork getRecommendWork() {
        return recommendWork;
    }

    public PlaySingSignalInfo getSignalInfo() {
        return signalInfo;
    }

    public int getIsSupportAuto() {
        return isSupportAuto;
    }

    public void setIsSupportAuto(int isSupportAuto) {
        this.isSupportAuto = isSupportAuto;
    }

    /**
     * True only when a recommended work exists and its config string is neither null nor empty;
     * the string is not parsed here.
     */
    public boolean isPlaybackEnable() {
        return recommendWork != null && !TextUtils.isEmpty(recommendWork.getConfig());
    }

    /**
     * 获取弹唱数据
     */
    public String getMagicChord() {
        return magicChord;
    }

    public String getMagicChordIndex() {
        return magicChordIndex;
    }

    public void setMagicChordIndex(String magicChordIndex) {
        this.magicChordIndex = magicChordIndex;
    }

    public String getSimpleLyric() {
        return simpleLyric;
    }

    public String getArtist() {
        return artist;
    }

    public String getChord() {
        return chord;
    }

    public String getFitChord() {
        return chord;
    }

    public String getEndChord() {
        return endChord;
    }

    public String getIcon() {
        return icon;
    }

    public int getInvalid() {
        return invalid;
    }

    public String getLyric() {
        return lyric;
    }

    public String getMp3() {
        return mp3;
    }

    public int getMp3Type() {
        return mp3Type;
    }

    public String getName() {
        return name;
    }

    public long getSongid() {
        return songid;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public int getItemType() {
        // Every instance reports the same fixed item type.
        return 1792;
    }

    public int getValid() {
        return valid;
    }

    public String getBeat() {
        return beat;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUploader() {
        return uploader;
    }

    public int getSpeed() {
        return speed;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public void setMp3Type(int mp3Type) {
        this.mp3Type = mp3Type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPlayType() {
        return playType;
    }

    public void setSongid(long songid) {
        this.songid = songid;
    }

    public int getLeadingBeats() {
        return leadingBeats;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Works on its argument, not on this song's name. Every START_MARK and END_MARK is removed, so
     * START_MARK + "Hello" + END_MARK comes back as "Hello". A null argument throws
     * NullPointerException at the first replace.
     */
    public String getTextSongName(String ns) {
        ns = ns.replace(START_MARK, "");
        ns = ns.replace(END_MARK, "");
        Log.d("playsing", "getTextSongName ns:" + ns);
        return ns;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    /**
     * Compares type to "0"; when type is null this throws NullPointerException instead of
     * returning false.
     */
    public boolean isNormal() {
        return type.equals("0");
    }

    /**
     * Builds a new Song on each call. The numeric id becomes its decimal text, so 1234 gives
     * "1234". The name loses its markers, which requires name to be non-null.
     */
    public Song toSong() {
        Song song = new Song();
        song.setSongIdD("" + getSongid());
        song.setName(getTextSongName(getName()));
        song.setArtist(getArtist());
        song.setMp3(getMp3());
        song.setIcon(getIcon());
        song.setSimpleLyric(getSimpleLyric());
        song.setDuration(getDuration());
        return song;
    }

    public int getCountDownBeats() {
        return this.countDownBeats;
    }

}
