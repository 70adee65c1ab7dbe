package com.meicam.sdk;

/** Stand-in for the Meishe video SDK: a sound clip, which can carry the app's own audio effects. */
public class NvsAudioClip extends NvsClip {
    NvsAudioClip(String filePath, long trimIn, long trimOut) {
        super(filePath, trimIn, trimOut);
    }

    public Object appendCustomFx(NvsCustomAudioFx.Renderer renderer) {
        customFx.add(renderer);
        return renderer;
    }
}
