/*
 * Holds the data of a push or local chat notification and builds it either from an Android Bundle
 * or from a JSON string through Gson. Gson fills fields by their SerializedName keys, so JSON must
 * use keys such as isCB and userid rather than the field names. Both builders set sourceBySDK from
 * their second argument. messageType starts as a push message until setMessageType changes it.
 */
package com.obtara.common.service.push.bean;

import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @info 本地跳转和推送跳转数据
 */
public class Redirect implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable across builds as long as
     * the field set stays compatible.
     */
    private static final long serialVersionUID = 5992389219098051257L;
    /**
     * Values for messageType; the field starts at ACTION_PUSH_MESSAGE.
     */
    public static final int ACTION_PUSH_MESSAGE = 0;
    public static final int ACTION_LOCAL_CHAT_MESSAGE = 1;

    @SerializedName("messageId")
    private String messageId;
    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;

    @SerializedName("isLogin")
    private int isLogin;
    @SerializedName("userid")
    private String userId;
    @SerializedName("isCB")
    private int isCallBack;
    @SerializedName("isClick")
    private int isClick;

    @SerializedName("clawUrl")
    private String clawUrl;

    @SerializedName("image")
    private String image;

    @SerializedName("source")
    private String source;

    @SerializedName("tag")
    private String tag;

    /**
     * Has no annotation, so Gson would map it from a key named sourceBySDK, but both build methods
     * overwrite it afterwards.
     */
    private String sourceBySDK;

    //默认为PUSH
    private int messageType = ACTION_PUSH_MESSAGE;

    /**
     * Copies string extras from the bundle, and missing keys leave those fields null. The three
     * flags are read as strings with a default of "1" and then parsed into ints.
     */
    public static Redirect build(Bundle bundle, String source) {
        Redirect r = new Redirect();
        r.setMessageId(bundle.getString("messageId"));
        r.setTitle(bundle.getString("title"));
        r.setBody(bundle.getString("body"));
        r.setImage(bundle.getString("image"));
        r.setClawUrl(bundle.getString("clawUrl"));
        // One try covers all three parses, so a non-numeric isLogin such as "yes" leaves isLogin,
        // isCallBack and isClick at 0. The fields set after the block are still filled.
        try {
            r.setIsLogin(Integer.parseInt(bundle.getString("isLogin", "1")));
            r.setIsCallBack(Integer.parseInt(bundle.getString("isCB", "1")));
            r.setIsClick(Integer.parseInt(bundle.getString("isClick", "1")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        r.setSource(bundle.getString("source"));
        r.setSourceBySDK(source);
        r.setTag(bundle.getString("tag"));
        return r;
    }

    /**
     * Gson builds the object through the implicit no-argument constructor, so messageType keeps
     * its ACTION_PUSH_MESSAGE default unless the JSON carries a messageType key.
     */
    public static Redirect build(String json, String source) {
        Redirect r = new Gson().fromJson(json, Redirect.class);
        r.setSourceBySDK(source);
        return r;
    }

    public String getBody() {
        return body;
    }

    public String getClawUrl() {
        return clawUrl;
    }

    /**
     * For a URL with a scheme and host, returns only the host. A null clawUrl makes Uri.parse
     * throw, and the catch then returns an empty string.
     */
    public String getClawUrlHost() {
        try {
            Uri uri = Uri.parse(clawUrl);
            return uri.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getImage() {
        return image;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getSource() {
        return source;
    }

    public String getSourceBySDK() {
        return sourceBySDK;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Any stored value other than 1 reads as false, including the 0 left behind by a failed parse.
     */
    public boolean isCallBack() {
        return isCallBack == 1;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setClawUrl(String clawUrl) {
        this.clawUrl = clawUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsCallBack(int isCallBack) {
        this.isCallBack = isCallBack;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceBySDK(String sourceBySDK) {
        this.sourceBySDK = sourceBySDK;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Includes userId and isClick, which have no getters here; tag is not included.
     */
    @Override
    public String toString() {
        return "Redirect{" +
                "messageId='" + messageId + '\'' +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", isLogin=" + isLogin +
                ", userId='" + userId + '\'' +
                ", isCallBack=" + isCallBack +
                ", isClick=" + isClick +
                ", clawUrl='" + clawUrl + '\'' +
                ", image='" + image + '\'' +
                ", source='" + source + '\'' +
                ", sourceBySDK='" + sourceBySDK + '\'' +
                ", messageType=" + messageType +
                '}';
    }
}
