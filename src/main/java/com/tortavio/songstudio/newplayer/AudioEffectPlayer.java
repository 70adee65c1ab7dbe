/*
 * Wraps one engine player instance. Each method passes its arguments to NativeEngine under a
 * "AudioEffectPlayer.method" key, and any value comes back unchanged. Times are float seconds
 * throughout, and events reach the registered CBMediaPlayerCallBack.
 */
package com.tortavio.songstudio.newplayer;

import android.content.Context;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's audio-only player of a play-sing work: accompaniment, the user's tracks and the
 * chosen effect mixed live. Times in seconds; events go to the CBMediaPlayerCallBack.
 */
public class AudioEffectPlayer {
    static {
        // Runs when the class is first used, so the engine library has been tried before any
        // instance passes a call on. A failed load is only logged inside loadSongstudioLibrary.
        SongstudioInitor.loadSongstudioLibrary();
    }

    private final Context context;
    private CBMediaPlayerCallBack callback;

    public AudioEffectPlayer(Context context) {
        this.context = context;
    }

    /**
     * Keeps its own reference to the callback and also passes it to the engine.
     */
    public void setCallback(CBMediaPlayerCallBack callback) {
        this.callback = callback;
        com.tortavio.songstudio.NativeEngine.v(this, "AudioEffectPlayer.setCallback", callback);
    }

    /**
     * Convenience form that passes a new empty list for accompanyTracks instead of null.
     */
    public void setPlaySource(String accompanyPath, AudioEffectStyleEnum style, String effectPath, float moveTimeMills, List<PlaySingChorusTrack> chorusTracks) {
        setPlaySource(accompanyPath, style, effectPath, moveTimeMills, chorusTracks, new ArrayList<PlaySingChorusTrack>());
    }

    /**
     * The style goes to the engine as the number MagicPlaySingPlayer.getAudioEffectId gives for
     * it, not as the enum itself.
     */
    public void setPlaySource(String accompanyPath, AudioEffectStyleEnum style, String effectPath, float moveTimeMills, List<PlaySingChorusTrack> chorusTracks, List<PlaySingChorusTrack> accompanyTracks) { com.tortavio.songstudio.NativeEngine.v(this, "AudioEffectPlayer.setPlaySource", accompanyPath, MagicPlaySingPlayer.getAudioEffectId(style), effectPath, moveTimeMills, chorusTracks, accompanyTracks); }

    public void setPlayWhenReady(boolean autoStart) { com.tortavio.songstudio.NativeEngine.v(this, "AudioEffectPlayer.setPlayWhenReady", autoStart); }

    public void setLoop(boolean loop) { com.tortavio.songstudio.NativeEngine.v(this, "AudioEffectPlayer.setLoop", loop); }

    /**
     * Returns the engine's int status unchanged.
     */
    public int prepare() { return com.tortavio.songstudio.NativeEngine.i(this, "AudioEffectPlayer.prepare"); }

    public void play() { com.tortavio.songstudio.NativeEngine.v(this, "AudioEffectPlayer.play"); }

    public void pause() { com.tortavio.songstudio.NativeEngine.v(this, "AudioEffectPlayer.pause"); }

    public void stop() { com.tortavio.songstudio.NativeEngine.v(this, "AudioEffectPlayer.stop"); }

    public void release() { com.tortavio.songstudio.NativeEngine.v(this, "AudioEffectPlayer.release"); }

    /**
     * Takes seconds, the same unit getDuration and onPlayProgress use.
     */
    public void seek(float seconds) { com.tortavio.songstudio.NativeEngine.v(this, "AudioEffectPlayer.seek", seconds); }

    /** Seconds. */
    public float getDuration() { return com.tortavio.songstudio.NativeEngine.f(this, "AudioEffectPlayer.getDuration"); }
}
