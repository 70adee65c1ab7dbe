/*
 * Holds one page of a topic's PlaySing response: the artists and the song cards, each list null if
 * the JSON omits it.
 */
package com.obtara.module.play.topic.bean;

import java.io.Serializable;
import java.util.List;

public class TopicPlaySingInfo implements Serializable {

    private static final long serialVersionUID = -8078200907665052331L;

    private List<TopicArtist> artistList;
    /**
     * Gson fills this from the JSON key songInfoList, which matches the field name because no
     * annotation renames it.
     */
    private List<TopicPlaySingCard> songInfoList;

    public List<TopicArtist> getArtistList() {
        return artistList;
    }

    public List<TopicPlaySingCard> getSongInfoList() {
        return songInfoList;
    }

    public void setArtistList(List<TopicArtist> artistList) {
        this.artistList = artistList;
    }

    public void setSongInfoList(List<TopicPlaySingCard> songInfoList) {
        this.songInfoList = songInfoList;
    }
}
