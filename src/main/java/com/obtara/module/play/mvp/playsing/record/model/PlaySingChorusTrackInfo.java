/*
 * Groups a master track with up to two extra chorus tracks and an audio effect. Its setters return
 * this, so calls can be chained.
 */
package com.obtara.module.play.mvp.playsing.record.model;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaySingChorusTrackInfo implements Serializable {

    private static final long serialVersionUID = -1L;
    private AudioEffect audioEffect;

    private PlaySingChorusTrack masterTrack;
    private PlaySingChorusTrack firstTrack;
    private PlaySingChorusTrack secondTrack;
    /**
     * Reused by toList, which clears and refills this same object on every call, so a list
     * returned earlier changes the next time toList is called.
     */
    private List<PlaySingChorusTrack> list = new ArrayList<>();

    public PlaySingChorusTrackInfo() {

    }

    public PlaySingChorusTrackInfo setAudioEffect(AudioEffect audioEffect) {
        this.audioEffect = audioEffect;
        return this;
    }

    public AudioEffect getAudioEffect() {
        return audioEffect;
    }

    public PlaySingChorusTrack getMasterTrack() {
        return masterTrack;
    }

    public PlaySingChorusTrack getFirstTrack() {
        return firstTrack;
    }

    public PlaySingChorusTrack getSecondTrack() {
        return secondTrack;
    }

    public PlaySingChorusTrackInfo setMasterTrack(PlaySingChorusTrack masterTrack) {
        this.masterTrack = masterTrack;
        return this;
    }

    public PlaySingChorusTrackInfo setFirstTrack(PlaySingChorusTrack firstTrack) {
        this.firstTrack = firstTrack;
        return this;
    }

    public PlaySingChorusTrackInfo setSecondTrack(PlaySingChorusTrack secondTrack) {
        this.secondTrack = secondTrack;
        return this;
    }

    public boolean hasChorusTrack() {
        // The master track is ignored here; the result is true as soon as either extra track is
        // set.
        return firstTrack != null || secondTrack != null;
    }

    public List<PlaySingChorusTrack> toList() {
        // The master is always added first, even when null, followed by the first and second
        // tracks if present. With only master and second set, the result is [master, second].
        list.clear();
        list.add(masterTrack);
        if (firstTrack != null) {
            list.add(firstTrack);
        }
        if (secondTrack != null) {
            list.add(secondTrack);
        }
        return list;
    }

    public void setTrackList(List<PlaySingChorusTrack> list) {
        // Replaces the list that toList reuses, so the next toList call clears the caller's list
        // and refills it.
        this.list = list;
    }
}
