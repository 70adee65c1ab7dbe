package com.tortavio.songstudio.recording.camera.preview;

/** Results of the face and gesture detection on the camera preview. */
public interface IFaceDetectResult {
    void onDetectSuccess(STHumanAction humanAction, float currentTime);

    void onDetectFaceFaild(float currentTime);

    void onDetectHandFaild(float currentTime);
}
