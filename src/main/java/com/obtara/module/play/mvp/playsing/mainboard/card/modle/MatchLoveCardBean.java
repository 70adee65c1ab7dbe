/*
 * Wraps one love card together with a feed id, a rank, a type text and an extra text, all stored
 * and returned unchanged.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

import java.io.Serializable;

/**
 * 当匹配到另外一个人的时候的 卡片内容
 */
public class MatchLoveCardBean implements Serializable {

    /**
     * Java serialization checks this value when reading, so keeping it fixed lets older serialized
     * forms load after compatible field changes; changing it makes those forms fail to load.
     */
    private static final long serialVersionUID = -9145444908731534468L;

    private String extra;
    private String feedid;
    private LoveCardBean loveCard;
    private int rank;
    private String type;

    public String getExtra() {
        return extra;
    }

    public String getFeedid() {
        return feedid;
    }

    public LoveCardBean getLoveCard() {
        return loveCard;
    }

    public int getRank() {
        return rank;
    }

    public String getType() {
        return type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public void setLoveCard(LoveCardBean loveCard) {
        this.loveCard = loveCard;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setType(String type) {
        this.type = type;
    }

}
