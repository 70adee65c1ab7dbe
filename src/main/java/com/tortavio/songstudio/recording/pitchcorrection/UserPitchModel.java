package com.tortavio.songstudio.recording.pitchcorrection;

import java.util.List;

/** The singer's pitch strips found by the pitch correction. */
public class UserPitchModel {
    public List<UserPitch> userStrips;

    public static class UserPitch {
        public int b;
        public int e;
        public float p;
    }
}
