/*
 * Holds a notice's text plus an optional link label and link target, parsed from JSON. The key
 * constants feed both the Gson SerializedName annotations and the org.json lookups in
 * parseContentJson, so both read paths agree on key names.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 直播间消息模型
 */
public class MessageLiveRoomSysModel implements Serializable {
    /**
     * These are shared key names. Changing one alters both the Gson mapping and what
     * parseContentJson reads.
     */
    public static final String JSON_CONTENT_TEXT = "msg";
    public static final String JSON_CLICK_TEXT = "urlDescription";
    public static final String JSON_CLICK_URL = "url";
    @SerializedName(JSON_CONTENT_TEXT)
    private String content;

    @SerializedName(JSON_CLICK_TEXT)
    private String clickText;
    @SerializedName(JSON_CLICK_URL)
    private String clickUrl;
    /**
     * 消息内容
     */
    public String getContent() {
        return this.content;
    }

    /**
     * 档点击内容
     */
    public String getClickText() {
        return this.clickText;
    }

    /**
     * 点击情况的地址
     */
    public String getClickUrl() {
        return this.clickUrl;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private static final long serialVersionUID = -5144537688738379831L;

    /**
     * Null or empty content gives null. Malformed JSON gives an empty model whose three fields are
     * all null. Keys missing from otherwise valid JSON become empty strings through optString.
     */
    public static MessageLiveRoomSysModel parseContentJson(String content) {
        MessageLiveRoomSysModel friendModel;
        if (!TextUtils.isEmpty(content)) {
            friendModel = new MessageLiveRoomSysModel();
            try {
                JSONObject jsonObject = new JSONObject(content);
                friendModel.setClickUrl(jsonObject.optString(JSON_CLICK_URL));
                friendModel.setClickText(jsonObject.optString(JSON_CLICK_TEXT));
                friendModel.setContent(jsonObject.optString(JSON_CONTENT_TEXT));
            } catch (Exception e) {
                e.printStackTrace();
                return new MessageLiveRoomSysModel();
            }
        } else {
            return null;
        }
        return friendModel;
    }
}
