/*
 * Serializable model of one effect. The id, name, tag, url and type fields are bound to JSON keys
 * by Gson annotations. Download state and a display colour are held alongside and changed only
 * through setters. Every setter returns this so calls can be chained. getMD5 pulls the file-name
 * stem out of the url. isNewTag and isVipTag compare the tag against fixed strings. clone copies
 * all nine fields into a new instance.
 */
package com.tortavio.record.complete.vipeffect.model;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.sdk.utils.StringUtils;

import java.io.Serializable;

public class VipEffect implements Cloneable, Serializable {
    /**
     * A fixed serial id keeps serialized instances readable across builds while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 5726155776237561942L;
    private @SerializedName("id")
    int id; // 音效id
    private @SerializedName("name")
    String name; // 音效名称
    private @SerializedName("tag")
    String tag;
    private @SerializedName("url")
    String url;
    private @SerializedName("type")
    String type;

    /**
     * Download state has no SerializedName; it is local progress tracking updated through the
     * setters.
     */
    private boolean isDownloading; // 是否在下载
    private boolean isDownload; //是否已经下载了
    private int downloadProgress; // 下载进度

    /**
     * Colour stays 0 until setColor is called.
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

    //	取url文件名中的MD5
    public String getMD5() {
        // A blank url gives an empty string instead of a parse attempt.
        if (StringUtils.isBlank(url)) {
            return "";
        }
        int start = url.lastIndexOf("/");
        int end = url.lastIndexOf(".");
        // Takes the text between the last slash and the last dot. For "dir/abc123.zip", start is 3
        // and end is 10, giving "abc123". A slash at index 0, no dot, or a dot before the last
        // slash (as in "a.b/c") yields "".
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

    //是否为最新
    public boolean isNewTag() {
        // The literal comes first, so a null tag gives false instead of throwing.
        return "new".equals(tag);
    }

    //是否为vip
    public boolean isVipTag() {
        return "vip".equals(tag);
    }

    public VipEffect setColor(int color) {
        this.color = color;
        return this;
    }

    public VipEffect setDownload(boolean isDownload) {
        this.isDownload = isDownload;
        return this;
    }

    public VipEffect setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
        return this;
    }

    public VipEffect setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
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
    public VipEffect clone(){
        // Builds a fresh object instead of calling super.clone, so no CloneNotSupportedException
        // can arise; the string fields are shared references.
        VipEffect vipEffect = new VipEffect();
        vipEffect.id = this.id;
        vipEffect.name = this.name;
        vipEffect.tag = this.tag;
        vipEffect.url = this.url;
        vipEffect.type = this.type;
        vipEffect.isDownloading = this.isDownloading;
        vipEffect.isDownload = this.isDownload;
        vipEffect.downloadProgress = this.downloadProgress;
        vipEffect.color = this.color;
        return vipEffect;
    }

}
