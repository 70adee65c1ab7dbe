/*
 * Holds a track's title, artist, album and genre, all given to the constructor. The title is a
 * public field, while the other three are read through getters and have no setters.
 */
package com.obtara.common.res.model;

import com.meituan.robust.ChangeQuickRedirect;

public class TrackInfo {

    public String title;
    private String artist;
    private String album;
    private String genre;
    public static ChangeQuickRedirect changeQuickRedirect;

    public TrackInfo(String title, String artist, String album, String genre) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.genre = genre;
    }

    public String getGenre() {
        return genre;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

}
