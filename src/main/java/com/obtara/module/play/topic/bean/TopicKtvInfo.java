/*
 * Carries one page of a topic's KTV response: a list of artists and a list of song cards, each
 * left null when the JSON omits it.
 */
package com.obtara.module.play.topic.bean;

import java.io.Serializable;
import java.util.List;

public class TopicKtvInfo implements Serializable {

    private static final long serialVersionUID = -7240716721928741688L;

    private List<TopicArtist> artistList;
    private List<TopicKtvCard> songInfoList;

    public List<TopicArtist> getArtistList() {
        return artistList;
    }

    /**
     * The accessor names differ from the field. Gson maps by field name, so the JSON key stays
     * songInfoList.
     */
    public List<TopicKtvCard> getKtvSongInfoList() {
        return songInfoList;
    }

    public void setArtistList(List<TopicArtist> artistList) {
        this.artistList = artistList;
    }

    public void setKtvSongInfoList(List<TopicKtvCard> songInfoList) {
        this.songInfoList = songInfoList;
    }
}
