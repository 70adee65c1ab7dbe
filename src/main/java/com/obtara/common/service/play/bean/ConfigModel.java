/*
 * Gson-mapped, Java-serializable play configuration made of a Cdn block of strings, a single
 * PlayInfo and a list of PlayInfo entries. The @SerializedName keys, not the field names, define
 * the JSON shape, so fields can be renamed but keys must stay. createSimpleConfigModule builds an
 * instance without JSON. It wraps a PlaySingConfig and one content string in a PlayInfo and
 * attaches the current user fetched from the LoginService provider through ARouter. It leaves cdn
 * null and playInfos empty.
 */
package com.obtara.common.service.play.bean;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.claw.bean.PlaySingConfig;
import com.obtara.common.service.login.service.LoginService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigModel implements Serializable {

    @SerializedName("cdn")
    private Cdn cdn;
    @SerializedName("playInfo")
    private PlayInfo playInfo;

    /**
     * Starts as an empty list, so an instance built in code, or parsed by Gson from JSON that
     * lacks this key, has a non-null list. An explicit JSON null or setPlayInfos(null) still makes
     * it null.
     */
    @SerializedName("playInfos")
    private List<PlayInfo> playInfos = new ArrayList<>();

    public Cdn getCdn() {
        return this.cdn;
    }

    public PlayInfo getPlayInfo() {
        return this.playInfo;
    }

    public List<PlayInfo> getPlayInfos() {
        return this.playInfos;
    }

    public void setCdn(Cdn cdn) {
        this.cdn = cdn;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public void setPlayInfos(List<PlayInfo> playInfos) {
        this.playInfos = playInfos;
    }


    /**
     * The gesture flag picks which single field receives content, and the other stays null; for
     * example, gesture=false with content c gives events=c and gestures=null.
     */
    public static ConfigModel createSimpleConfigModule(PlaySingConfig playSingConfig, boolean gesture, String content) {
        ConfigModel configModel = new ConfigModel();
        PlayInfo playInfo = new PlayInfo();
        if (gesture) {
            playInfo.setGestures(content);
        } else {
            playInfo.setEvents(content);
        }
        playInfo.setPlaySingConfig(playSingConfig);

        // When ARouter has no provider for this path, navigation() yields null and the PlayInfo
        // keeps a null user.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        if (loginService != null) {
            UserBase loginUser = loginService.getLoginResult().getUser();
            playInfo.setUser(loginUser);
        }
        configModel.setPlayInfo(playInfo);
        return configModel;
    }

    /**
     * JSON key cfg maps to config, voiceAac to voice and musicAac to music; the other keys match
     * their field names.
     */
    public static class Cdn implements Serializable {
        @SerializedName("caf")
        private String caf;
        @SerializedName("aac")
        private String aac;
        @SerializedName("work")
        private String work;
        @SerializedName("cfg")
        private String config;
        @SerializedName("cover")
        private String cover;
        @SerializedName("voiceAac")
        private String voice;
        @SerializedName("musicAac")
        private String music;

        public String getAac() {
            return this.aac;
        }

        public String getCaf() {
            return this.caf;
        }

        public String getConfig() {
            return this.config;
        }

        public String getCover() {
            return this.cover;
        }

        public String getMusic() {
            return this.music;
        }

        public String getVoice() {
            return this.voice;
        }

        public String getWork() {
            return this.work;
        }

        public void setAac(String aac) {
            this.aac = aac;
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

        public void setMusic(String music) {
            this.music = music;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public void setWork(String work) {
            this.work = work;
        }
    }

    /**
     * Java serialization of a PlayInfo also requires its PlaySingConfig and UserBase values to be
     * serializable.
     */
    public static class PlayInfo implements Serializable {

        @SerializedName("config")
        PlaySingConfig playSingConfig;
        @SerializedName("gestures")
        String gestures;
        @SerializedName("events")
        String events;

        @SerializedName("user")
        private UserBase user;

        public String getEvents() {
            return events;
        }

        public String getGestures() {
            return gestures;
        }

        public PlaySingConfig getPlaySingConfig() {
            return playSingConfig;
        }

        public void setEvents(String events) {
            this.events = events;
        }

        public void setGestures(String gestures) {
            this.gestures = gestures;
        }

        public void setPlaySingConfig(PlaySingConfig playSingConfig) {
            this.playSingConfig = playSingConfig;
        }

        public UserBase getUser() {
            return user;
        }

        public void setUser(UserBase user) {
            this.user = user;
        }
    }

}
