package com.tortavio.songstudio.recording.pitchcorrection;

import java.util.List;

/** The song's reference pitch strips used by the pitch correction. */
public class StandardPitchModel {
    public List<StandardPitch> standardStrips;

    public static class StandardPitch {
        public int b;
        public int e;
        public float p;
    }
}
