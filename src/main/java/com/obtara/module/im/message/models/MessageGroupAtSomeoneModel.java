/*
 * Converts group chat messages that mention members to and from a JSON content string holding the
 * mentioned nicknames, an at-everyone flag and the message text. parseContentJson and
 * topicMessageToString form a pair. The writer stores the nickname list as a JSON string nested
 * inside the outer object, and the reader decodes that string back into a list with Gson. Both
 * methods and the Gson field annotations use the same three key constants.
 */
package com.obtara.module.im.message.models;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.common.service.im.bean.TopicMessage;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageGroupAtSomeoneModel extends TopicMessage implements Serializable {

    /** @用户列表 */
    private static final String JSON_NICKNAMES = "nickNames";
    /** 是否at全员 */
    private static final String JSON_IS_AT_ALL = "isAtAll";
    /** 聊天内容 */
    private static final String JSON_TEXT = "text";

    @SerializedName(JSON_NICKNAMES)
    private List<String> nickNames;

    @SerializedName(JSON_IS_AT_ALL)
    private boolean isAtAll;

    @SerializedName(JSON_TEXT)
    private String text;

    /**
     * Always returns a model, never null. Empty content or malformed outer JSON leaves the fields
     * at their defaults: a null list, false and null text.
     */
    public static MessageGroupAtSomeoneModel parseContentJson(String content) {
        MessageGroupAtSomeoneModel chatAtSomeoneModel = new MessageGroupAtSomeoneModel();
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                // The list arrives as a string value, not a JSON array, so it is read as text
                // first and decoded into a list in a second step.
                String nickNamesStr = jsonObject.optString(JSON_NICKNAMES);
                Type type = new TypeToken<List<String>>(){}.getType();
                List<String> nickNames = SdkConfig.getGson().fromJson(nickNamesStr, type);
                chatAtSomeoneModel.setNickNames(nickNames);
                chatAtSomeoneModel.setAtAll(jsonObject.optBoolean(JSON_IS_AT_ALL));
                chatAtSomeoneModel.setText(jsonObject.optString(JSON_TEXT));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return chatAtSomeoneModel;
    }

    /**
     * Returns null for a null model.
     */
    public static String topicMessageToString(MessageGroupAtSomeoneModel atSomeoneModel) {
        String content = null;
        if (atSomeoneModel != null) {
            JsonObject jsonObject = new JsonObject();
            // The list is encoded into a string before it is added. For example, nicknames [a, b]
            // become the string value "[\"a\",\"b\"]", the form parseContentJson reads back.
            // Writing a real array here would break that reader.
            jsonObject.addProperty(JSON_NICKNAMES, SdkConfig.getGson().toJson(atSomeoneModel.getNickNames()));
            jsonObject.addProperty(JSON_IS_AT_ALL, atSomeoneModel.isAtAll);
            jsonObject.addProperty(JSON_TEXT, atSomeoneModel.text);
            content = jsonObject.toString();
        }
        return content;
    }


    public List<String> getNickNames() {
        return nickNames;
    }

    public void setNickNames(List<String> nickNames) {
        this.nickNames = nickNames;
    }

    public boolean isAtAll() {
        return isAtAll;
    }

    public void setAtAll(boolean atAll) {
        isAtAll = atAll;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "MessageGroupAtSomeoneModel{" +
                "nickNames=" + nickNames +
                ", isAtAll=" + isAtAll +
                ", text='" + text + '\'' +
                '}';
    }
}
