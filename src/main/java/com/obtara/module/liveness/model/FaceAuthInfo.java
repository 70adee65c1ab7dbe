/*
 * Serializable result object with an integer code, a message and a nested AuthToken, filled from
 * JSON by Gson; unset fields keep Java's defaults of 0 and null.
 */
package com.obtara.module.liveness.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class FaceAuthInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 2814411936409840156L;
    private int code;
    private String msg;
    /**
     * Gson maps the JSON key "upinfo" onto this field, because the key's case differs from the
     * Java field name.
     */
    @SerializedName("upinfo")
    private AuthToken upInfo;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AuthToken getUpInfo() {
        return upInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUpInfo(AuthToken upInfo) {
        this.upInfo = upInfo;
    }
}
