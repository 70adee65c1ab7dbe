/*
 * Gson-mapped upload configuration returned by the server: a pre-work id, a photo id and a list of
 * upload items. Each Item carries a storage key, a token, a work value and a type. Items compare
 * by a fixed rank derived from the type, so sorting the list puts config first, then cover, aac,
 * caf and the work file.
 */
package com.obtara.module.publish.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 上传信息
 */
public class UploadInfoModel implements Serializable {

    /**
     * 作品预id
     */
    @SerializedName("preworkid")
    private String preWorkId;

    @SerializedName("photoid")
    private String photoid;

    /**
     * 上传信息列表
     */
    @SerializedName("upinfos")
    private List<Item> uploadInfoList;

    /**
     * 上传信息项
     */
    public static class Item implements Serializable, Comparable<Item> {
        /**
         * Storage key; getKeyUrl builds the full address from it.
         */
        private String key;
        private String token;
        private String work;
        /**
         * 上传的类型
         */
        private String type;

        public static final String KEY_CONFIG = "cfg";
        public static final String KEY_COVER = "cover";
        public static final String KEY_AAC = "aac";
        public static final String KEY_CAF = "caf";
        public static final String KEY_WORK = "work";

        public String getKey() {
            return key;
        }

        /**
         * Prefixes the key with a fixed media host; a null key yields the text null at the end.
         */
        public String getKeyUrl() {
            // key拼接成完整的url
            return "https://media.example/" + key;
        }

        /**
         * Maps type to an index, then shifts it by one: aac becomes 2 in the first switch and 3 in
         * the second, so ranks run 1 to 5. An unknown type stays at -1 and ranks ahead of every
         * known type. A null type throws NullPointerException, because a switch on a String
         * dereferences it.
         */
        public int getOrder() {
            int order = -1;
            switch (type) {
                case Item.KEY_CONFIG:
                    order = 0;
                    break;
                case Item.KEY_AAC:
                    order = 2;
                    break;
                case Item.KEY_CAF:
                    order = 3;
                    break;
                case Item.KEY_COVER:
                    order = 1;
                    break;
                case Item.KEY_WORK:
                    order = 4;
                    break;
            }
            switch (order) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 3;
                case 3:
                    return 4;
                case 4:
                    return 5;
            }
            return -1;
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

        /**
         * Ranks lie between -1 and 5, so the subtraction cannot overflow; ascending order follows
         * the rank.
         */
        @Override
        public int compareTo(Item o) {
            return this.getOrder() - o.getOrder();
        }
    }

    public String getPhotoid() {
        return photoid;
    }

    public String getPreWorkId() {
        return preWorkId;
    }

    public List<Item> getUploadInfoList() {
        return uploadInfoList;
    }

    public void setPhotoid(String photoid) {
        this.photoid = photoid;
    }

    public void setPreWorkId(String preWorkId) {
        this.preWorkId = preWorkId;
    }

    public void setUploadInfoList(List<Item> uploadInfoList) {
        this.uploadInfoList = uploadInfoList;
    }
}
