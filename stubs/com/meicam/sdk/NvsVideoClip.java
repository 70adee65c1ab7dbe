package com.meicam.sdk;

/** Stand-in for the Meishe video SDK: a picture or video clip. */
public class NvsVideoClip extends NvsClip {
    NvsVideoClip(String filePath, long trimIn, long trimOut) {
        super(filePath, trimIn, trimOut);
    }

    public Object appendCustomFx(NvsCustomVideoFx.Renderer renderer) {
        customFx.add(renderer);
        return renderer;
    }
}
