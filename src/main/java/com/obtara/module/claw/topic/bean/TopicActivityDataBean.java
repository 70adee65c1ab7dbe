/*
 * Display data for one topic activity: colour strings, image and icon references, texts, a
 * redirect route and a participant count. An instance is nested as the data field of
 * TopicActivityInfoBean. When that outer bean is parsed with Gson's default naming, each field
 * here is read from the JSON key with the same name, so renaming a field changes which key it
 * reads.
 */
package com.obtara.module.claw.topic.bean;

import java.io.Serializable;

/**
 * 话题活动data信息
 *
 */
public class TopicActivityDataBean implements Serializable {
    /**
     * Fixed serial id keeps previously Java-serialized instances readable; changing it makes those
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = -122787741024278760L;
    private String backgroundColor; // 活动外框背景色
    private String icon; // 图标
    private String image; // 底部图片
    private String infoColor; // 活动信息文字颜色
    private String infoText; // 活动信息文字
    private String linkIcon; // 跳转小图标
    private String redirect; // 路由
    private String text; // 活动名称
    private String textColor; // 活动名称颜色
    /**
     * Primitive int, so a missing value reads as 0 rather than null.
     */
    private int userNum; // 参与人数

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getInfoColor() {
        return infoColor;
    }

    public String getInfoText() {
        return infoText;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public String getRedirect() {
        return redirect;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInfoColor(String infoColor) {
        this.infoColor = infoColor;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }
}
