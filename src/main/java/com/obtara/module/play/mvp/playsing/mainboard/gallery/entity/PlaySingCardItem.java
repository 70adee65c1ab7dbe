/*
 * Wraps one feed card whose payload depends on the type string inherited from FeedBase.
 * getCardType maps that string to one of the card constants, getItemType hands the same number to
 * the list as the view type, and getItem returns the payload field for that number, cast to
 * whatever the caller asks for. Gson fills only the fields whose keys appear in the JSON; the
 * others stay null.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.entity;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.FeedBase;
import com.obtara.common.service.publish.bean.type.SectionListItem;
import com.obtara.module.play.mvp.playsing.model.PlaySingSongInfo;

import java.io.Serializable;

/**
 * Class Note: 唱游卡片
 */

public class PlaySingCardItem extends FeedBase implements SectionListItem, Serializable {

    /**
     * Codes 2 and 4 are never produced by getCardType, so getItem never returns processList or
     * singList.
     */
    public static final int PLAY_SING_SONG_CARD = 1;
    public static final int PLAY_SING_PLAYBACK_CARD = 2;
    public static final int PLAY_SING_ACTIVITY_CARD = 3;
    public static final int PLAY_SING_SING_LIST_CARD = 4;
    public static final int PLAY_SING_MAGIC_PLAY = 5;

    @SerializedName("playSingSongColor")
    private PlaySingSongInfo colorList;
    @SerializedName("playSingSongVideo")
    private PlaySingSongInfo magicList;

    private PlaySingSingList singList;        //废案
    @SerializedName("activity")
    private PlaySingActivityModel activityList;
    private PlaySingSongInfo processList;

    /**
     * An unknown type string gives 0, which getItem turns into null; a null type throws
     * NullPointerException, as any switch on a null String does.
     */
    private int getCardType() {
        switch (getType()) {
            case "playSingSongColor":
                return PLAY_SING_SONG_CARD;
            case "activity":
                return PLAY_SING_ACTIVITY_CARD;
            case "playSingSongVideo":
                return PLAY_SING_MAGIC_PLAY;
            default:
                return 0;
        }
    }


    /**
     * Unchecked cast: the caller picks T, so reading an activity card as PlaySingSongInfo fails
     * with ClassCastException only where the result is assigned.
     */
    public <T> T getItem() {
        switch (getCardType()) {
            case PLAY_SING_SONG_CARD:
                return (T) colorList;
            case PLAY_SING_PLAYBACK_CARD:
                return (T) processList;
            case PLAY_SING_ACTIVITY_CARD:
                return (T) activityList;
            case PLAY_SING_SING_LIST_CARD:      //废案
                return (T) singList;
            case PLAY_SING_MAGIC_PLAY:
                return (T) magicList;
            default:
                return null;
        }
    }

    /**
     * Cards with an unknown type all report 0 and so share one view type.
     */
    @Override
    public int getItemType() {
        return getCardType();
    }
}
