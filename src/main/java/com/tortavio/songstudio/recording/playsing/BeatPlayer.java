package com.tortavio.songstudio.recording.playsing;

import com.tortavio.songstudio.SongstudioInitor;

/** The engine's metronome: plays the beat sounds of beatsDir at a tempo and time signature. */
public class BeatPlayer {
    static {
        SongstudioInitor.loadSongstudioLibrary();
    }

    public void init(String beatsDir, int bpm, int numerator, int denominator) { com.tortavio.songstudio.NativeEngine.v(this, "BeatPlayer.init", beatsDir, bpm, numerator, denominator); }

    public void start() { com.tortavio.songstudio.NativeEngine.v(this, "BeatPlayer.start"); }

    public void stop() { com.tortavio.songstudio.NativeEngine.v(this, "BeatPlayer.stop"); }

    /** Lets the current bar finish, then stops. */
    public void setFinish() { com.tortavio.songstudio.NativeEngine.v(this, "BeatPlayer.setFinish"); }
}
