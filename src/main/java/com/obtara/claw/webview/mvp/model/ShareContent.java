/*
 * Holds a share request as public string fields. Gson's SerializedName maps each field to its JSON
 * key, and Serializable lets the object go into an Intent extra or Bundle.
 */
package com.obtara.claw.webview.mvp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareContent implements Serializable {
    @SerializedName("workId")
    public String workId;
    @SerializedName("content")
    public String content;
    @SerializedName("title")
    public String title;     //分享标题
    @SerializedName("weibocontent")
    public String weibocontent;
    @SerializedName("targeturl")
    public String targeturl; //分享跳转地址
    @SerializedName("imageurl")
    public String imageurl;
    @SerializedName("thumburl")
    public String thumburl;  //分享缩略图
    @SerializedName("statsevent")
    public String statsevent;//分享统计ID
}
