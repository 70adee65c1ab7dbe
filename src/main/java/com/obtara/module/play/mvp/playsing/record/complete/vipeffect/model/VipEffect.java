/*
 * Holds one effect entry whose id, name, tag, url and type are bound to JSON keys through Gson
 * @SerializedName. The unannotated download-state and colour fields carry client-side status
 * alongside them. Setters return this so updates can be chained. clone copies all nine fields
 * through those setters into a new instance.
 */
package com.obtara.module.play.mvp.playsing.record.complete.vipeffect.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.utils.StringUtils;

import java.io.Serializable;

public class VipEffect implements Cloneable, Serializable {

    private static final long serialVersionUID = 5726155776237561942L;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("tag")
    private String tag;
    @SerializedName("url")
    private String url;
    @SerializedName("type")
    private String type;

    private boolean isDownloading;
    private boolean isDownload;
    private int downloadProgress;
    /**
     * Stays 0 until setColor is called.
     */
    private int color = 0;

    public int getColor() {
        return color;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public int getId() {
        return id;
    }

    /**
     * Takes the file name stem between the last slash and the last dot. For example,
     * "files/abc.zip" gives start 5 and end 9, and so returns "abc".
     */
    public String getMD5() {
        if (StringUtils.isBlank(url))
            return "";
        int start = url.lastIndexOf("/");
        int end = url.lastIndexOf(".");
        // Returns "" when there is no slash, the slash is at index 0, there is no dot, or the last
        // dot comes before the last slash, as in "a.b/c".
        if (start > 0 && end > 0 && start < end) {
            return url.substring(start + 1, end);
        }
        return "";
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public boolean isNewTag() {
        // The match is exact and case-sensitive. A null tag gives false.
        return "new".equals(tag);
    }

    public boolean isVipTag() {
        return "vip".equals(tag);
    }

    public VipEffect setColor(int color) {
        this.color = color;
        return this;
    }

    public VipEffect setDownload(boolean download) {
        isDownload = download;
        return this;
    }

    public VipEffect setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
        return this;
    }

    public VipEffect setDownloading(boolean downloading) {
        isDownloading = downloading;
        return this;
    }

    public VipEffect setId(int id) {
        this.id = id;
        return this;
    }

    public VipEffect setName(String name) {
        this.name = name;
        return this;
    }

    public VipEffect setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public VipEffect setType(String type) {
        this.type = type;
        return this;
    }

    public VipEffect setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public VipEffect clone() {
        VipEffect newEffect = new VipEffect();
        newEffect.setId(this.id);
        newEffect.setName(this.name);
        newEffect.setTag(this.tag);
        newEffect.setUrl(this.url);
        newEffect.setType(this.type);
        newEffect.setDownloading(isDownloading);
        newEffect.setDownload(isDownload);
        newEffect.setDownloadProgress(downloadProgress);
        newEffect.setColor(color);
        return newEffect;
    }
}
