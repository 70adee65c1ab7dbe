/*
 * Wraps one KTV song as a feed card. Gson fills ktvSongInfo from the JSON key of the same name,
 * and getOutType always reports the fixed type string KSong for this card.
 */
package com.obtara.module.play.topic.bean;

import com.google.gson.annotations.SerializedName;
import com.obtara.common.service.base.FeedBase;
import com.obtara.module.play.bean.FeedObject;

public class TopicKtvCard extends FeedBase implements FeedObject {

    @SerializedName("ktvSongInfo")
    private TopicKtvItem ktvSongInfo;

    public TopicKtvItem getKtvSongInfo() {
        return ktvSongInfo;
    }

    public void setKtvSongInfo(TopicKtvItem ktvSongInfo) {
        this.ktvSongInfo = ktvSongInfo;
    }

    @Override
    public String getOutType() {
        return "KSong";
    }
}
