/*
 * Gson model for upload data: the JSON array upinfos becomes a list of Item. Each Item carries a
 * type, a storage key and a token.
 */
package com.obtara.module.im.message.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UploadInfoModel implements Serializable {

    /**
     * Null when the JSON has no upinfos key; Gson leaves the field unset in that case.
     */
    @SerializedName("upinfos")
    private List<Item> uploadInfoList;

    public List<Item> getUploadInfoList() {
        return uploadInfoList;
    }

    public void setUploadInfoList(List<Item> uploadInfoList) {
        this.uploadInfoList = uploadInfoList;
    }

    public static class Item implements Serializable {

        private String type;
        private String key;
        private String token;

        public String getKey() {
            return key;
        }

        /**
         * Builds the URL by appending key directly to a fixed media base. No separator or encoding
         * is added, and a null key yields a URL ending in the text null.
         */
        public String getKeyUrl() {
            return "https://media.example/" + key;
        }

        public String getToken() {
            return token;
        }

        public String getType() {
            return type;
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
    }
}
