package com.tortavio.songstudio.video.player;

/** Whether the face-detection template at path could be applied by the renderer. */
public interface ApplyFaceDetectionCallback {
    void applyFaceDetectionSuccess(String path);

    void applyFaceDetectionFailed(String path);
}
