/*
 * Holds the tracks for a chorus mix: a master track, up to two extra tracks and an audio effect.
 * Setters return this so calls can be chained, and toList flattens the tracks into a single list.
 */
package com.tortavio.record.model;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaySingChorusTrackInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -1;
    private AudioEffect audioEffect;
    private PlaySingChorusTrack firstTrack;
    /**
     * The same list object is reused by every toList call rather than built fresh.
     */
    private List<PlaySingChorusTrack> list = new ArrayList();
    private PlaySingChorusTrack masterTrack;
    private PlaySingChorusTrack secondTrack;

    public AudioEffect getAudioEffect() {
        return this.audioEffect;
    }

    public PlaySingChorusTrack getFirstTrack() {
        return this.firstTrack;
    }

    public PlaySingChorusTrack getMasterTrack() {
        return this.masterTrack;
    }

    public PlaySingChorusTrack getSecondTrack() {
        return this.secondTrack;
    }

    /**
     * True when at least one of the first or second track is set; the master track does not count.
     */
    public boolean hasChorusTrack() {
        return (this.firstTrack == null && this.secondTrack == null) ? false : true;
    }

    public PlaySingChorusTrackInfo setAudioEffect(AudioEffect audioEffect) {
        this.audioEffect = audioEffect;
        return this;
    }

    public PlaySingChorusTrackInfo setFirstTrack(PlaySingChorusTrack playSingChorusTrack) {
        this.firstTrack = playSingChorusTrack;
        return this;
    }

    public PlaySingChorusTrackInfo setMasterTrack(PlaySingChorusTrack playSingChorusTrack) {
        this.masterTrack = playSingChorusTrack;
        return this;
    }

    public PlaySingChorusTrackInfo setSecondTrack(PlaySingChorusTrack playSingChorusTrack) {
        this.secondTrack = playSingChorusTrack;
        return this;
    }

    /**
     * Clears and refills the shared list: the master track always goes first, even if it is null,
     * then the first and second tracks when set. The same list object is returned each time, so a
     * later call changes the list an earlier caller holds. Example: with master and second set and
     * first null, the list is [master, second].
     */
    public List<PlaySingChorusTrack> toList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2949, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        this.list.clear();
        this.list.add(this.masterTrack);
        PlaySingChorusTrack playSingChorusTrack = this.firstTrack;
        if (playSingChorusTrack != null) {
            this.list.add(playSingChorusTrack);
        }
        PlaySingChorusTrack playSingChorusTrack2 = this.secondTrack;
        if (playSingChorusTrack2 != null) {
            this.list.add(playSingChorusTrack2);
        }
        return this.list;
    }
}
