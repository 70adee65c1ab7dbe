package com.tortavio.songstudio.recording.camera.preview;

import java.io.Serializable;

/** One detected face: its 106 landmarks and the actions found on it. */
public class STFaceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public STFace106 face106;
    public long faceAction;
}
