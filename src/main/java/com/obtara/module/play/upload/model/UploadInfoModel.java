/*
 * Gson model for the upload endpoint's reply: a pre-work id plus a list of upload items. Each item
 * holds a storage key, an upload token, a file type and a work field. Items compare by a fixed
 * rank taken from their type, so sorting the list puts the configuration first and the work entry
 * last. Both classes are Serializable, so they can be put into Bundles or Intents.
 */
package com.obtara.module.play.upload.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UploadInfoModel implements Serializable {

    /**
     * The JSON names are preworkid and upinfos while the Java fields are camel case; the
     * annotations map one to the other.
     */
    @SerializedName("preworkid")
    private String preWorkId;
    @SerializedName("upinfos")
    private List<Item> uploadInfoList;

    public String getPreWorkId() {
        return preWorkId;
    }

    public List<Item> getUploadInfoList() {
        return uploadInfoList;
    }

    public void setPreWorkId(String preWorkId) {
        this.preWorkId = preWorkId;
    }

    public void setUploadInfoList(List<Item> uploadInfoList) {
        this.uploadInfoList = uploadInfoList;
    }

    /**
     * Item fields carry no SerializedName, so Gson matches key, token, type and work by their
     * field names.
     */
    public static class Item implements Serializable, Comparable<Item> {

        /**
         * Values of the type field; getOrder gives each of them a rank.
         */
        public static final String KEY_CONFIG = "cfg";
        public static final String KEY_CAF = "caf";
        public static final String KEY_AAC = "aac";
        public static final String KEY_COVER = "cover";

        /**
         * 配乐
         */
        public static final String KEY_MUSIC = "musicAac";

        /**
         * 声音
         */
        public static final String KEY_VOICE = "voiceAac";

        public static final String KEY_WORK = "work";

        // 七牛返回的key
        private String key;
        // 七牛上传用到的token
        private String token;

        // 作品上传的类型：配置，aac，配乐，声音
        private String type;

        // work上传中的字段
        private String work;

        public String getKey() {
            return key;
        }

        /**
         * @return 七牛地址
         */
        public String getKeyUrl(){
            // Builds the file's address by appending the stored key to a fixed CDN base.
            return "https://cdn.example/" + key;
        }

        /**
         * Sort rank by type: cfg 1, cover 2, aac 3, caf 4, musicAac 5, voiceAac 6, work 7; an
         * unknown type gets -1 and so sorts ahead of all of them.
         */
        public int getOrder() {
            switch (type) {
                case KEY_CONFIG:
                    return 1;
                case KEY_COVER:
                    return 2;
                case KEY_AAC:
                    return 3;
                case KEY_CAF:
                    return 4;
                case KEY_MUSIC:
                    return 5;
                case KEY_VOICE:
                    return 6;
                case KEY_WORK:
                    return 7;
                default:
                    return -1;
            }
        }

        public String getToken() {
            return token;
        }

        public String getType() {
            return type;
        }

        public String getWork() {
            return work;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWork(String work) {
            this.work = work;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "key='" + key + '\'' +
                    ", work='" + work + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

        @Override
        public int compareTo(Item o) {
            // Ranks run from -1 to 7, so the subtraction cannot overflow; a work item (7) against
            // a cfg item (1) gives 6, which places work after cfg.
            return getOrder() - o.getOrder();
        }
    }

}
