package com.tortavio.songstudio.model;

import java.util.List;

/** One lyric line with its words and the chords played over it (times in ms). */
public class LyricLineChordInfo {
    public int beginTime;
    public int endTime;
    public List<SingleWordInfo> wordInfoVec;
    public List<SingleChordInfo> chordInfoVec;
}
