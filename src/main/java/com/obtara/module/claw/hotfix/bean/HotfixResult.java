/*
 * Gson-mapped, Serializable holder for a response's "url" field, stored as patchUrl, and its "md5"
 * field.
 */
package com.obtara.module.claw.hotfix.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotfixResult implements Serializable{

    @SerializedName("url")
    public String patchUrl;
    @SerializedName("md5")
    public String md5;
}
