/*
 * Event holding a match tag, the matched user's head text and the card beans tied to the match,
 * each set and read independently.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

/**
 * 当匹配到用户后的，用户状态改变。
 */
public class MatchSuccessHeadInfoEvent {
    /**
     * 匹配标签
     */
    private String tag;
    /**
     * 匹配成功用户的状态
     */
    private String headInfo;
    /**
     * 老的卡片
     */
    private LoveCardBean loveCardBean;
    /**
     * Held in its own field alongside loveCardBean; nothing here requires either one to be set, so
     * readers must check both for null.
     */
    private LovePlayCardBean lovePlayCardBean;

    public String getHeadInfo() {
        return headInfo;
    }

    public LoveCardBean getLoveCardBean() {
        return loveCardBean;
    }

    public LovePlayCardBean getLovePlayCardBean() {
        return lovePlayCardBean;
    }

    public String getTag() {
        return tag;
    }

    public void setHeadInfo(String headInfo) {
        this.headInfo = headInfo;
    }

    public void setLoveCardBean(LoveCardBean loveCardBean) {
        this.loveCardBean = loveCardBean;
    }

    public void setLovePlayCardBean(LovePlayCardBean lovePlayCardBean) {
        this.lovePlayCardBean = lovePlayCardBean;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
