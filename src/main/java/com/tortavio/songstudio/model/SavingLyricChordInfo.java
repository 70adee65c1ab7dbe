package com.tortavio.songstudio.model;

import java.util.List;

/**
 * Lyrics, chords and drum hits of a played song, serialised to JSON for the engine that draws
 * them into the video. Field names are the JSON keys.
 */
public class SavingLyricChordInfo {
    public List<LyricLineChordInfo> lyric_chord;
    public List<SingleChordInfo> userChordInfo;
    public List<PlayDrumInfo> userDrumInfoVec;
    /** Chord change times in seconds. */
    public List<Float> changeTimeVec;
    public List<String> fontPathVec;
    public int distence2bottom;
    /** Drum layout: 1 for three drum keys, 2 otherwise. */
    public int drumMode;
    /** Drum kind drawn for the user's drum hits (1..3), -1 when unknown. */
    public int drumType;
}
