/*
 * Holds the key, token and voice id strings for an audio chat message, each read and written only
 * through its plain getter and setter, with no checks or defaults.
 */
package com.obtara.module.im.message.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * Serializable, so instances can travel through Java serialization together with their three
 * string fields.
 */
public class ChatAudioBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String key;

    private String token;

    private String voiceid;

    public String getKey() {
        return this.key;
    }

    public String getToken() {
        return this.token;
    }

    public String getVoiceid() {
        return this.voiceid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String str) {
        this.token = str;
    }

    public void setVoiceid(String str) {
        this.voiceid = str;
    }
}
