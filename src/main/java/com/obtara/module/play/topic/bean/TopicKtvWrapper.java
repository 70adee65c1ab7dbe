/*
 * One row model for a KTV topic list, holding a card, an artist list and a song count beside an
 * int type. The three TYPE_ constants are the type values the class declares. Nothing here ties
 * the filled fields to the type, so callers set whichever fields the row uses.
 */
package com.obtara.module.play.topic.bean;

import java.io.Serializable;
import java.util.List;

public class TopicKtvWrapper implements Serializable {

    public static final int TYPE_KTV_CARD = 1;
    public static final int TYPE_ARTIST = 2;
    public static final int TYPE_COUNT = 3;

    private TopicKtvCard topicKtvCard;
    private List<TopicArtist> artists;
    private int ktvSongCount;
    private int type;

    /**
     * The type is given at creation but can be changed later with setType. The other fields start
     * as null or zero until set.
     */
    public TopicKtvWrapper(int type) {
        this.type = type;
    }

    public List<TopicArtist> getArtists() {
        return artists;
    }

    public int getKtvSongCount() {
        return ktvSongCount;
    }

    public TopicKtvCard getTopicKtvCard() {
        return topicKtvCard;
    }

    public int getType() {
        return type;
    }

    public void setArtists(List<TopicArtist> artists) {
        this.artists = artists;
    }

    public void setKtvSongCount(int ktvSongCount) {
        this.ktvSongCount = ktvSongCount;
    }

    public void setTopicKtvCard(TopicKtvCard topicKtvCard) {
        this.topicKtvCard = topicKtvCard;
    }

    public void setType(int type) {
        this.type = type;
    }
}
