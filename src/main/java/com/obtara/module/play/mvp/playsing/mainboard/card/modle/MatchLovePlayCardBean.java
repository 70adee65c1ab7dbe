/*
 * Wraps one LovePlayCardBean together with a feed id, a rank, a type text and an extra text.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

import java.io.Serializable;

public class MatchLovePlayCardBean implements Serializable {

    private String extra;
    /**
     * Kept exactly as given. Unlike LovePlayCardBean.setFeedId, this does not replace pipe
     * characters, so this value and the inner card's feed id can differ for the same input.
     */
    private String feedid;
    private LovePlayCardBean lovePlayCard;
    private int rank;
    private String type;

    public String getExtra() {
        return extra;
    }

    public String getFeedid() {
        return feedid;
    }

    public LovePlayCardBean getLovePlayCard() {
        return lovePlayCard;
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

    public void setLovePlayCard(LovePlayCardBean lovePlayCard) {
        this.lovePlayCard = lovePlayCard;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setType(String type) {
        this.type = type;
    }

}
