/*
 * Describes a card shown when matching fails: a head text, a song name and a card text, which Gson
 * fills from the JSON keys named in the annotations. Two beans are equal when all three strings
 * are equal.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * 匹配失败卡片
 */
public class MatchFailureCardBean {

    /**
     * The annotation fixes the JSON key, so renaming the field does not change what Gson reads or
     * writes.
     */
    @SerializedName("cardInfo")
    private String cardInfo;
    @SerializedName("headInfo")
    private String headInfo;
    @SerializedName("songName")
    private String songName;

    /**
     * Compares headInfo first, then songName, then cardInfo, stopping at the first mismatch; this
     * bean's fields must be non-null up to that point. hashCode hashes the same three values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MatchFailureCardBean.class != o.getClass()) {
            return false;
        }
        MatchFailureCardBean bean = (MatchFailureCardBean) o;
        return headInfo.equals(bean.headInfo)
                && songName.equals(bean.songName)
                && cardInfo.equals(bean.cardInfo);
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public String getHeadInfo() {
        return headInfo;
    }

    public String getSongName() {
        return songName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(headInfo, songName, cardInfo);
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setHeadInfo(String headInfo) {
        this.headInfo = headInfo;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

}
