/*
 * Holds a configuration payload whose fields map to JSON keys through Gson's SerializedName
 * annotations: a "cdn" section of three strings and a "playInfo" section with event or gesture
 * text plus a PlaySingConfig under "config". Both nested classes and the outer class are
 * Serializable, so the whole object can also travel through Java serialization. The static factory
 * builds a model with only playInfo filled, leaving cdn to be set later through setCdn.
 */
package com.obtara.module.play.upload.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.claw.bean.PlaySingConfig;

import java.io.Serializable;

public class ConfigModel implements Serializable {
    public static class Cdn implements Serializable {
        /**
         * The Java name differs from the JSON key, so renaming this field keeps the wire format
         * "cfg".
         */
        @SerializedName("cfg")
        private String config;
        @SerializedName("work")
        private String work;
        @SerializedName("cover")
        private String cover;

        public String getConfig() {
            return config;
        }

        public String getCover() {
            return cover;
        }

        public String getWork() {
            return work;
        }

        public void setConfig(String config) {
            this.config = config;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setWork(String work) {
            this.work = work;
        }
    }

    public static class PlayInfo implements Serializable {
        /**
         * Events and gestures are kept as raw strings, so their JSON content is not parsed by this
         * class.
         */
        @SerializedName("events")
        String events;

        @SerializedName("gestures")
        String gestures;

        @SerializedName("config")
        PlaySingConfig playSingConfig;

        public PlayInfo() {
        }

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
    }

    @SerializedName("cdn")
    private Cdn cdn;
    @SerializedName("playInfo")
    private PlayInfo playInfo;

    /**
     * Cdn stays null here. Only one of gestures or events is set: with isGesture true and jsonStr
     * "[...]", gestures holds "[...]" and events stays null; with false it is the reverse.
     */
    public static ConfigModel createSimpleConfigModule(PlaySingConfig playSingConfig, boolean isGesture, String jsonStr) {
        ConfigModel configModel = new ConfigModel();
        PlayInfo playInfo = new PlayInfo();
        if (isGesture) {
            playInfo.setGestures(jsonStr);
        } else {
            playInfo.setEvents(jsonStr);
        }
        playInfo.setPlaySingConfig(playSingConfig);
        configModel.setPlayInfo(playInfo);
        return configModel;
    }

    public Cdn getCdn() {
        return cdn;
    }

    public PlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setCdn(Cdn cdn) {
        this.cdn = cdn;
    }

    public void setPlayInfo(PlayInfo playInfo) {
        this.playInfo = playInfo;
    }
}
