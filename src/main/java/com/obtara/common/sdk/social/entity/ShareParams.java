/*
 * A serializable set of everything a share request can carry. It holds a share type from the
 * SHARE_* codes; common text, title, URL, image, music and file fields; fields for Sina, WeChat
 * moments and DouYin; and a location. Every setter stores its argument unchanged, with no
 * validation. The Android Bundle in data is not Serializable, so it is transient, and writeObject
 * and readObject carry it as marshalled Parcel bytes after the default fields.
 */
package com.obtara.common.sdk.social.entity;

import android.os.Bundle;
import android.os.Parcel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

public class ShareParams implements Serializable {
    /**
     * The share type codes run one after another from 100 to 111. setShareType accepts any int and
     * checks nothing against these values.
     */
    public static final int SHARE_TEXT = 100;
    public static final int SHARE_IMAGE = 101;
    public static final int SHARE_IMAGE_LOCAL = 102;
    public static final int SHARE_WEB = 103;
    public static final int SHARE_MUSIC = 104;
    public static final int SHARE_VIDEO = 105;
    public static final int SHARE_APPS = 106;
    public static final int SHARE_FILE = 107;
    public static final int SHARE_EMOJI = 108;
    public static final int SHARE_APP_URL = 109;
    public static final int SHARE_MINI_PROGRAM = 110;
    // 短视频分享
    public static final int SHARE_SHORT_VIDEO = 111;

    /**
     * A fixed value keeps serialized copies readable across compatible changes to this class; a
     * different value makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3386135495642862156L;
    private int shareType;
    private String text;
    private String title;
    private String titleUrl;
    private String extInfo;
    /**
     * 自定义转发内容
     **/
    private String comment;

    private String url;
    private String imageUrl;
    private String imagePath;
    private String musicUrl;

    private boolean isPublic;    // 是否设置为开放，false私有
    private String address;         // 地址
    private String site;            // 站点地址
    private String siteUrl;         // 站点地址链接

    // 新浪微博
    private String sinaText;    // 新浪微博私有参数
    private String sinaUrl;     // 新浪微博url地址
    private String sinaTopic;

    // 朋友圈自定义标识
    private String customFlag;

    // 标签
    private String tags;

    private String wechatSnsText;

    private boolean supprotSns;

    /**
     * 抖音话题
     */
    private String douYinTopic;

    // 自定义携带内容
    private transient Bundle data;

    /**
     * 直接分享文本（黏贴板）
     */
    private String copyText;
    /**
     * 是否直接分享到好友
     */
    private boolean isFriend;
    /**
     * 直接分享图片（不通过url下载）
     */
    private String imageData;

    private String filePath;
    //地址经纬度
    private String longitude;
    private String latitude;

    public String getAddress() {
        return address;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * appName, and topic further down, are declared between the accessors. Their position has no
     * effect, and they serialize like the other non-transient fields.
     */
    private String appName;


    public String getComment() {
        return comment;
    }

    public String getCopyText() {
        return copyText;
    }

    public String getCustomFlag() {
        return customFlag;
    }

    /**
     * Returns the stored Bundle itself, so changes the caller makes show in this object. After
     * deserialization it is a new Bundle rebuilt by readObject, or null if none was attached.
     */
    public Bundle getData() {
        return data;
    }

    public String getDouYinTopic() {
        return douYinTopic;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getImageData() {
        return imageData;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public String getSinaText() {
        return sinaText;
    }

    public String getSinaTopic() {
        return sinaTopic;
    }

    public String getSinaUrl() {
        return sinaUrl;
    }

    public String getSite() {
        return site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getTags() {
        return tags;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public String getTopic() {
        return topic;
    }

    public String getUrl() {
        return url;
    }

    public String getWechatSnsText() {
        return wechatSnsText;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isSupprotSns() {
        return supprotSns;
    }

    private String topic;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCopyText(String copyText) {
        this.copyText = copyText;
    }

    public void setCustomFlag(String customFlag) {
        this.customFlag = customFlag;
    }

    /**
     * The Bundle is kept by reference, not copied.
     */
    public void setData(Bundle data) {
        this.data = data;
    }

    public void setDouYinTopic(String douYinTopic) {
        this.douYinTopic = douYinTopic;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setSinaText(String sinaText) {
        this.sinaText = sinaText;
    }

    public void setSinaTopic(String sinaTopic) {
        this.sinaTopic = sinaTopic;
    }

    public void setSinaUrl(String sinaUrl) {
        this.sinaUrl = sinaUrl;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setSupprotSns(boolean supprotSns) {
        this.supprotSns = supprotSns;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWechatSnsText(String wechatSnsText) {
        this.wechatSnsText = wechatSnsText;
    }

    /**
     * Writes the default fields, then always exactly one more object: the Bundle's marshalled
     * bytes, or null. readObject depends on this order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        byte[] bytes = null;
        if (data != null) {
            // The Parcel comes from Android's pool and is recycled in finally, even if writing the
            // Bundle throws.
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeBundle(data);
                bytes = parcel.marshall();
            } finally {
                parcel.recycle();
            }
        }
        // Writing null when no Bundle is attached lets the reader tell the two cases apart without
        // a separate flag.
        out.writeObject(bytes);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The non-transient fields are restored first, matching the write order; data stays null
        // unless bytes follow.
        in.defaultReadObject();
        byte[] bytes;
        try {
            // A trailing null written by writeObject reads back as null here, leaving data unset.
            bytes = (byte[]) in.readObject();
        } catch (OptionalDataException e) {
            // copies written before the bundle was stored carry no extra data
            bytes = null;
        }
        if (bytes != null) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the read position after the copied bytes, so it is reset to 0
                // before readBundle, or nothing would be read.
                parcel.setDataPosition(0);
                // Passing this class's loader lets Parcelable values inside the Bundle be resolved
                // when they are read.
                data = parcel.readBundle(ShareParams.class.getClassLoader());
            } finally {
                parcel.recycle();
            }
        }
    }
}
