package com.tortavio.songstudio.recording.pitchcorrection;

import java.util.List;

/** Pitch correction result per lyric line, as the engine's JSON gives it. */
public class LrcLineModel {
    public List<LrcLine> lrcLineInfos;

    public static class LrcLine {
        /** 1 when the line shows on a single row. */
        public int c;
        /** 0 for an instrumental (no words) line. */
        public int t;
        /** Ranges (ms from the line start) whose pitch was corrected. */
        public List<be> amended;
        /** Ranges the correction could not fix. */
        public List<be> failed;
    }

    /** A range from b to e (ms). */
    public static class be {
        public int b;
        public int e;
    }
}
