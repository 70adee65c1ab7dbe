/*
 * Represents one published work as Gson reads it from JSON: media locations, audio files, covers,
 * timing and privacy values, and nested MetaBean, SongBase and UserBase objects. The int type
 * separates audio from video through isAudio and isVideo. TrackListInfo is the item type of
 * MetaBean's track list. aac has a getter but no setter, so in this code only deserialization
 * fills it.
 */
package com.obtara.common.service.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkBase implements Serializable {
    private static final long serialVersionUID = -5109483697088751924L;
    @SerializedName("media")
    private String media;
    @SerializedName("path")
    private String path;
    /**
     * This field is protected, so subclasses can read and set it directly. isAudio and isVideo
     * both read it, and they recognise only 0 and 1.
     */
    @SerializedName("type")
    protected int type;
    @SerializedName("meta")
    private MetaBean meta;
    @SerializedName("config")
    private String config;
    @SerializedName("song")
    private SongBase song;
    @SerializedName("aac")
    private String aac;
    @SerializedName("title")
    private String title;
    @SerializedName("caf")
    private String caf;
    @SerializedName("user")
    private UserBase user;
    @SerializedName("isPrivate")
    private int isPrivate;
    @SerializedName("status")
    private int status;
    /**
     * createTime, addTime and formatTime are all kept as strings, and parsing them is left to
     * callers.
     */
    @SerializedName("createTime")
    private String createTime;
    /**
     * Held as a long, whereas SongBase.duration is an int, so copying this value into a song needs
     * a narrowing cast.
     */
    @SerializedName("duration")
    private long duration;
    /**
     * Separate from type: setting playType does not change what isAudio or isVideo return.
     */
    @SerializedName("playType")
    private int playType;//作品类型
    @SerializedName("workid")
    private String workid;
    @SerializedName("addTime")
    private String addTime;
    @SerializedName("formatTime")
    private String formatTime;
    @SerializedName("cover")
    private String cover;
    @SerializedName("middleCover")
    private String middleCover;

    public String getAac() {
        return aac;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getCaf() {
        return caf;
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

    public long getDuration() {
        return duration;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public int getIsPrivate() {
        return isPrivate;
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

    public String getPath() {
        return path;
    }

    public int getPlayType() {
        return playType;
    }

    public SongBase getSong() {
        return song;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public UserBase getUser() {
        return user;
    }

    public String getWorkid() {
        return workid;
    }

    /**
     * Compares against the default 0, so a work whose JSON lacks "type" counts as audio.
     */
    public boolean isAudio() {
        return getType() == 0;
    }

    /**
     * True only for type 1. The two checks never both return true, but a value such as 2 makes
     * both false.
     */
    public boolean isVideo() {
        return getType() == 1;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCaf(String caf) {
        this.caf = caf;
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

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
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

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setSong(SongBase song) {
        this.song = song;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(UserBase user) {
        this.user = user;
    }

    public void setWorkid(String workid) {
        this.workid = workid;
    }

    public static class TrackListInfo implements Serializable {

        private String icon;
        private String instrumentid;
        private String name;
        private String smallIcon;
        private String type;

        public String getIcon() {
            return icon;
        }

        public String getInstrumentid() {
            return instrumentid;
        }

        public String getName() {
            return name;
        }

        public String getSmallIcon() {
            return smallIcon;
        }

        public String getType() {
            return type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setInstrumentid(String instrumentid) {
            this.instrumentid = instrumentid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSmallIcon(String smallIcon) {
            this.smallIcon = smallIcon;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
