/*
 * Adds the play state and progress that a list card needs for auto play to a KTV song, and
 * converts the song into a Song for playback. isPlaying delegates to PlayStateUtils, which judges
 * the card through the PlayableCard interface that these accessors implement.
 */
package com.obtara.module.play.topic.bean;

import com.obtara.common.service.claw.bean.Song;
import com.obtara.common.service.ktv.KtvSong;
import com.obtara.module.play.mvp.playsing.util.PlaySingFileUtils;
import com.obtara.module.play.topic.autoplay.PlayStateUtils;
import com.obtara.module.play.topic.autoplay.PlayableCard;

public class TopicKtvItem extends KtvSong implements PlayableCard {

    private static final long serialVersionUID = -6693920513622662698L;

    private int playState;
    private int progress;

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    /**
     * startIndex is declared in the superclass. This accessor and its setter only expose it
     * through PlayableCard.
     */
    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public void setPlayState(int playState) {
        this.playState = playState;
    }

    @Override
    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * Builds a new Song on each call and copies the fields one by one. The name goes through
     * stripSongMarkers first, so the Song carries the processed title, not the raw one.
     */
    public Song toSong() {
        Song song = new Song();
        song.setSongIdD(getSongId());
        song.setName(PlaySingFileUtils.stripSongMarkers(getName()));
        song.setArtist(getArtist());
        song.setMp3(getMp3());
        song.setIcon(getIcon());
        song.setSimpleLyric(getSimpleLyric());
        song.setDuration(getDuration());
        return song;
    }

    @Override
    public boolean isPlaying() {
        return PlayStateUtils.isActiveState(this);
    }
}
