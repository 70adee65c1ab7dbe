/*
 * Describes a song list as Gson builds it from snake_case JSON, with SerializedName mapping keys
 * such as start_date and song_list onto camelCase fields. Each song in the list is a nested
 * SongInfo. The list carries song ids twice, as one songIds string and inside songList; nothing
 * here links or checks the two. All fields are only read through getters.
 */
package com.obtara.module.play.mvp.playsing.mainboard.gallery.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Class Note: 唱游歌单
 */

public class PlaySingSingList implements Serializable {

    private String id;
    private String name;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    private String invalid;
    @SerializedName("update_time")
    private String updateTime;
    @SerializedName("songids")
    private String songIds;
    /**
     * playType is the only numeric field; a missing key leaves it 0.
     */
    @SerializedName("play_type")
    private int playType;
    private String weight;
    @SerializedName("song_list")
    private List<SongInfo> songList;

    public String getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public String getInvalid() {
        return invalid;
    }

    public String getName() {
        return name;
    }

    public int getPlayType() {
        return playType;
    }

    public String getSongIds() {
        return songIds;
    }

    public List<SongInfo> getSongList() {
        return songList;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWeight() {
        return weight;
    }


    /**
     * Static nested, so it needs no PlaySingSingList instance. It must stay Serializable because
     * serializing the parent also writes every element of songList.
     */
    public static class SongInfo implements Serializable {

        private String name;
        private String icon;
        /**
         * The JSON key is songid, all lower case.
         */
        @SerializedName("songid")
        private String songId;
        private String artist;

        public String getArtist() {
            return artist;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getSongId() {
            return songId;
        }

    }


}
