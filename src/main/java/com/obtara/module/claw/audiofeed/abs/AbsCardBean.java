/*
 * Base for every feed card bean. It fixes the integer card types that adapters switch on, the
 * string keys those types are parsed from, and a per-card playback state with progress. Subclasses
 * report their type through getFeedType, and the feed adapters return that value as the
 * RecyclerView view type. stringTypeToInt turns a type string into one of the integer constants.
 * Play state and progress are plain mutable fields, and the isPause, isPlaying and isStop helpers
 * read the state set through setPlayState.
 */
package com.obtara.module.claw.audiofeed.abs;

import com.obtara.common.service.base.FeedBase;

import java.io.Serializable;

/**
 * 卡片的抽象类
 */
public abstract class AbsCardBean extends FeedBase implements Serializable {

    /**
     * base int
     */
    public static final int IWORKINFO = 0;
    /**
     * Values 0 to 15 are also used directly as RecyclerView view types, so DiscoveryHotAdapter's
     * FRIENDOPERATE (1) shares its value with IWORKBASE.
     */
    public static final int IWORKBASE = 1;
    public static final int IUPLOAD = 2;
    public static final int IROOM = 3;
    public static final int IMATCHROOM = 4;
    public static final int IRECOMMENDUSER = 5;
    public static final int IEMPTY = 6;
    public static final int IROOM_USERS_INFO = 7;
    public static final int ITOPICHEADER = 8;
    public static final int ITOPICBOARDR = 9;
    public static final int ITOPICBOARDRULE = 10;
    public static final int IADVERTISEMENT = 11;
    public static final int IRECOMMENDLIST = 12;
    public static final int ITOPICEMPTY = 13;
    public static final int IEXTEND = 14;
    public static final int IDYNAMIC = 15;
    /**
     * base String
     */
    public static final String SWORKBASE = "workBase";
    /**
     * Only the keys below have a case in stringTypeToInt. ITOPICHEADER, ITOPICBOARDR,
     * ITOPICBOARDRULE and ITOPICEMPTY have no string key, so that method never returns them.
     */
    public static final String SWORK = "workInfo";
    public static final String EXTEND = "extend";
    public static final String UPLOAD = "upload";
    public static final String ROOM = "roomWorkInfo";
    public static final String MATCHROOM = "matchRoom";
    public static final String RECOMMENDUSER = "recommendUser";
    public static final String EMPTY = "empty";
    public static final String ROOM_USERS_INFO = "roomUsersInfo";
    public static final String ADVERTISEMENT = "advertisement";
    public static final String SRECOMMENDLIST = "userRecommandationList";
    public static final String SDYNAMIC = "moment";

    /**
     * Play states start at 1, so a fresh card with playState 0 answers false to isPause, isPlaying
     * and isStop.
     */
    public static final int STATE_PLAY = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    public static final int STATE_LOADING = 4;
    public static final int STATE_PROGRESS = 5;
    public static final int STATE_REPLAY = 6;
    private int playState;
    private int progress;

    /**
     * 根据类型字符串转换成基类的int类型，未知类型返回IWORKINFO
     */
    public int stringTypeToInt(String type) {
        // Example: "moment" gives IDYNAMIC (15) and "roomWorkInfo" gives IROOM (3). Any unlisted
        // string, such as "topic", falls to the default 0, which is IWORKINFO. A null type throws
        // NullPointerException, since a switch on a String calls hashCode on it.
        int intType = -1;
        switch (type) {
            case SWORKBASE:
                intType = IWORKBASE;
                break;
            case SWORK:
                intType = IWORKINFO;
                break;
            case EXTEND:
                intType = IEXTEND;
                break;
            case UPLOAD:
                intType = IUPLOAD;
                break;
            case RECOMMENDUSER:
                intType = IRECOMMENDUSER;
                break;
            case EMPTY:
                intType = IEMPTY;
                break;
            case ROOM_USERS_INFO:
                intType = IROOM_USERS_INFO;
                break;
            case ROOM:
                intType = IROOM;
                break;
            case MATCHROOM:
                intType = IMATCHROOM;
                break;
            case ADVERTISEMENT:
                intType = IADVERTISEMENT;
                break;
            case SRECOMMENDLIST:
                intType = IRECOMMENDLIST;
                break;
            case SDYNAMIC:
                intType = IDYNAMIC;
                break;
            default:
                intType = 0;
                break;
        }
        return intType;
    }

    /**
     * The feed adapters return this as the view type, so the value picks which holder is created
     * and how it is bound.
     */
    public abstract int getFeedType();

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stored as given; no range is enforced here.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isPause() {
        return playState == STATE_PAUSE;
    }

    public boolean isPlaying() {
        // Loading and replay count as playing, as well as play itself. STATE_PROGRESS is not
        // included, so a card in that state is neither playing, paused nor stopped.
        return playState == STATE_PLAY || playState == STATE_REPLAY || playState == STATE_LOADING;
    }

    public boolean isStop() {
        return playState == STATE_STOP;
    }
}
