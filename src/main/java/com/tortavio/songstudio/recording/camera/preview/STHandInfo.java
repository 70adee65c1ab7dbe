package com.tortavio.songstudio.recording.camera.preview;

import java.io.Serializable;

/** One detected hand: its box and the gesture bits found (handAction). */
public class STHandInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int handId;
    public STRect handRect;
    public long handAction;
    public float handActionScore;
}
