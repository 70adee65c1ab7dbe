package com.meicam.sdk;

/** Stand-in for the Meishe video SDK: a track of sound clips. */
public class NvsAudioTrack extends NvsTrack<NvsAudioClip> {
    public NvsAudioClip appendClip(String filePath) {
        return place(new NvsAudioClip(filePath, 0, NvsClip.mediaDuration(filePath, 0)));
    }

    public NvsAudioClip appendClip(String filePath, long trimIn, long trimOut) {
        return place(new NvsAudioClip(filePath, trimIn, trimOut));
    }
}
