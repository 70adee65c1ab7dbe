/*
 * Models one item of the card list as parsed by Gson, where the string type selects which of
 * several payload fields holds the card's data. getCardType maps that string to a TypeConstant
 * number, getItemType returns the same number as the item type, and getItem uses it to return the
 * matching payload. The remaining members are plain accessors for the JSON fields.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obtara.module.play.mvp.playsing.mainboard.card.modle.base.ITabCardItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class DataListBean implements ITabCardItem {
    /**
     * Equals the "loveCard" type string, which getCardType maps to LOVE_CARD.
     */
    public static final String TYPE_AUTO_MERGE_CARD = "loveCard";

    @SerializedName("rank")
    private int rank;

    @SerializedName("type")
    private String type;

    @SerializedName("onlySign")
    private String  onlySign;

    @SerializedName("extra")
    private String extra;

    @SerializedName("loveCard") // 合唱卡片
    private LoveCardBean loveCard;

    @SerializedName("lovePlayCard") // 合一卡片
    private LovePlayCardBean lovePlayCard;

    @SerializedName("playTaskCard")
    private PlayTaskCardBean playTaskCard;

    @SerializedName("ktvTaskCard")
    private KtvTaskCardBean ktvTaskCard;

    /**
     * Parsed from the "videoTaskCard" key into the same bean type as ktvTaskCard.
     */
    @SerializedName("videoTaskCard")
    private KtvTaskCardBean videoTaskCard;

    @SerializedName("matchRecommendations")
    private List<String> matchRecommendations;

    @SerializedName("feedid")
    private String feedid;

    @SerializedName("normal")
    private NormalBean normal;

    /**
     * The JSON key is "missCard", the same value of type that selects MATCH_FAILURE_CARD, even
     * though the field is named matchFailureCard.
     */
    @SerializedName("missCard") // 失败卡片
    private MatchFailureCardBean matchFailureCard;

    /**
     * Returns the list itself rather than a copy, so a caller's changes show up in this bean.
     */
    public List<String> getMatchRecommendations() {
        return matchRecommendations;
    }

    public void setMatchRecommendations(List<String> matchRecommendations) {
        this.matchRecommendations = matchRecommendations;
    }

    /**
     * 根据 type 字段返回 TypeConstant 中的卡片类型，未知类型返回 0
     */
    @Override
    public int getCardType() {
        // The emptiness check also guards the string switch below, which would throw a
        // NullPointerException on a null type; both null and "" give 0.
        if (!TextUtils.isEmpty(getType())) {
            switch (getType()) {
                //ktv作品
                case "ktvTaskCard":
                    return TypeConstant.KTV_TASKCARD;
                case "playTaskCard":
                    return TypeConstant.PLAY_TASKCARD;
                //合唱作品
                case "loveCard":
                    return TypeConstant.LOVE_CARD;
                //视频作品
                case "videoCard":
                    return TypeConstant.VIDEO_CARD;
                //合一作品
                case "lovePlayCard":
                    return TypeConstant.LOVE_PLAY_CARD;
                case "missCard":
                    return TypeConstant.MATCH_FAILURE_CARD;
                // Any other string, including case variants such as "LoveCard", falls through to
                // 0, a value no TypeConstant uses.
                default:
                    return 0;
            }
        }
        return 0;
    }

    public String getExtra() {
        return extra;
    }

    public String getFeedid() {
        return feedid;
    }

    /**
     * The cast to T is unchecked and the caller's target type decides T. Reading a LOVE_CARD item
     * as LovePlayCardBean compiles but fails with a ClassCastException at the call site. For
     * example, type "loveCard" gives 3 and returns loveCard, while an unknown type gives 0 and
     * returns null.
     */
    @Override
    public <T> T getItem() {
        //匹配到的卡片展示的ITEM，负责UI展示
        switch (getCardType()) {
            case TypeConstant.LOVE_CARD:
                //合唱卡片
                return (T) loveCard;
            case TypeConstant.LOVE_PLAY_CARD:
                //合一卡片
                return (T) lovePlayCard;
            case TypeConstant.PLAY_TASKCARD:
                //自唱表演卡片
                return (T) playTaskCard;
            case TypeConstant.KTV_TASKCARD:
                return (T) ktvTaskCard;
            // This case returns the bean itself rather than one of its payload fields.
            case TypeConstant.VIDEO_CARD:
                // 视频卡片
                return (T) this;
            case TypeConstant.MATCH_FAILURE_CARD:
                return (T) matchFailureCard;
            default:
                return null;
        }
    }

    /**
     * Returns the same numbers as getCardType, so 0 marks an unrecognized type here too.
     */
    @Override
    public int getItemType() {
        return getCardType();
    }

    public KtvTaskCardBean getKtvTaskCard() {
        return ktvTaskCard;
    }

    public LoveCardBean getLoveCard() {
        return loveCard;
    }

    public LovePlayCardBean getLovePlayCard() {
        return lovePlayCard;
    }

    public MatchFailureCardBean getMatchFailureCard() {
        return matchFailureCard;
    }

    public NormalBean getNormal() {
        return normal;
    }

    public String getOnlySign() {
        return onlySign;
    }

    public PlayTaskCardBean getPlayTaskCard() {
        return playTaskCard;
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

    public void setKtvTaskCard(KtvTaskCardBean ktvTaskCard) {
        this.ktvTaskCard = ktvTaskCard;
    }

    public void setLoveCard(LoveCardBean loveCard) {
        this.loveCard = loveCard;
    }

    public void setLovePlayCard(LovePlayCardBean lovePlayCard) {
        this.lovePlayCard = lovePlayCard;
    }

    public void setMatchFailureCard(MatchFailureCardBean matchFailureCard) {
        this.matchFailureCard = matchFailureCard;
    }

    public void setNormal(NormalBean normal) {
        this.normal = normal;
    }

    public void setOnlySign(String onlySign) {
        this.onlySign = onlySign;
    }

    public void setPlayTaskCard(PlayTaskCardBean playTaskCard) {
        this.playTaskCard = playTaskCard;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 与展示的UI有关系的的变量
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlaySingTabCardViewType {
    }

    /**
     * Card kinds are numbered 1 through 6, and 0 is left for the unknown types that getCardType
     * and getItemType return.
     */
    public interface TypeConstant {
        /**
         * K歌卡 ktvTaskCard
         */
        int KTV_TASKCARD = 1;

        /**
         * 表演卡 playTaskCard
         */
        int PLAY_TASKCARD = 2;

        /**
         * 合唱
         */
        int LOVE_CARD = 3;

        /**
         * 视频卡
         */
        int VIDEO_CARD = 4;

        /**
         * 合一卡片
         */
        int LOVE_PLAY_CARD = 5;

        /**
         * 匹配失败的卡片
         */
        int MATCH_FAILURE_CARD = 6;
    }
}
