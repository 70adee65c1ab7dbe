/*
 * Holds one video address, with a getter, a setter and a toString that prints it.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

import java.io.Serializable;

/**
 * 卡片页的默认内容：没有推荐卡片时播放的视频地址
 */
public class NormalBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "NormalBean{url='" + url + "'}";
    }
}
