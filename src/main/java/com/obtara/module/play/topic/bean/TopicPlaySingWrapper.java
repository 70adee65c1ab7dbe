/*
 * One row model for a PlaySing topic list, holding a card, an artist list and a count beside an
 * int type. The three TYPE_ constants are the declared type values. The class does not check that
 * the filled fields match the type, so callers set only those the row uses.
 */
package com.obtara.module.play.topic.bean;

import java.io.Serializable;
import java.util.List;

public class TopicPlaySingWrapper implements Serializable {
    public static final int TYPE_PLAY_SING_CARD = 1;
    public static final int TYPE_ARTIST = 2;
    public static final int TYPE_PLAY_SING_COUNT = 3;

    private TopicPlaySingCard topicPlaySingCard;
    private List<TopicArtist> artists;
    private int playSingCount;
    private int type;

    /**
     * The type can still change later through setType. The card, the artists and the count stay
     * null or zero until their setters run.
     */
    public TopicPlaySingWrapper(int type) {
        this.type = type;
    }

    public List<TopicArtist> getArtists() {
        return artists;
    }

    public int getPlaySingCount() {
        return playSingCount;
    }

    public TopicPlaySingCard getTopicPlaySingCard() {
        return topicPlaySingCard;
    }

    public int getType() {
        return type;
    }

    public void setArtists(List<TopicArtist> artists) {
        this.artists = artists;
    }

    public void setPlaySingCount(int playSingCount) {
        this.playSingCount = playSingCount;
    }

    public void setTopicPlaySingCard(TopicPlaySingCard topicPlaySingCard) {
        this.topicPlaySingCard = topicPlaySingCard;
    }

    public void setType(int type) {
        this.type = type;
    }
}
