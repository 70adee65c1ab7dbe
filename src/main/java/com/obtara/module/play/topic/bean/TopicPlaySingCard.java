/*
 * Feed card holding one PlaySing song item, filled by Gson from the JSON key songInfo. Unlike the
 * KTV card, it does not implement FeedObject.
 */
package com.obtara.module.play.topic.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.FeedBase;

public class TopicPlaySingCard extends FeedBase {

    @SerializedName("songInfo")
    private TopicPlaySingItem songInfo;

    public TopicPlaySingItem getSongInfo() {
        return songInfo;
    }

    public void setSongInfo(TopicPlaySingItem songInfo) {
        this.songInfo = songInfo;
    }
}
