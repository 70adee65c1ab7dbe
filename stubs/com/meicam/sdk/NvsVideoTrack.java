package com.meicam.sdk;

/** Stand-in for the Meishe video SDK: a track of pictures and video clips. A picture lasts 4 s unless trimmed. */
public class NvsVideoTrack extends NvsTrack<NvsVideoClip> {
    public NvsVideoClip appendClip(String filePath) {
        return place(new NvsVideoClip(filePath, 0, NvsClip.mediaDuration(filePath, 4_000_000L)));
    }

    public NvsVideoClip appendClip(String filePath, long trimIn, long trimOut) {
        return place(new NvsVideoClip(filePath, trimIn, trimOut));
    }

    public NvsVideoTransition setBuiltinTransition(int srcClipIndex, String transitionName) {
        return srcClipIndex + 1 < clips.size() ? new NvsVideoTransition(transitionName) : null;
    }
}
