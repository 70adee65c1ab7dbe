package com.tortavio.songstudio.recording.camera.preview;

import java.io.Serializable;

/** A face landmark point in preview coordinates. */
public class STPoint implements Serializable {
    private static final long serialVersionUID = 1L;
    public float x;
    public float y;

    public STPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
