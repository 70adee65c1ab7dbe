/*
 * Serializable page of play-and-sing songs: the list in data, plus a total_song count that is
 * stored separately and never checked against the list's size.
 */
package com.obtara.module.play.mvp.playsing.model;

import java.io.Serializable;
import java.util.List;

public class PlaySingSongModel implements Serializable {

    private List<PlaySingSongInfo> data;
    private int total_song;

    public List<PlaySingSongInfo> getData() {
        return this.data;
    }

    public int getTotal_song() {
        return this.total_song;
    }

    public void setData(List<PlaySingSongInfo> data) {
        this.data = data;
    }

    public void setTotal_song(int total_song) {
        this.total_song = total_song;
    }

}
