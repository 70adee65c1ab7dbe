package com.tortavio.songstudio.recording.camera.preview;

import android.view.Surface;

/** Encodes the camera preview into the output video file. */
public interface TortavioVideoRecorder {
    boolean startRecording(String outputPath, AVMetaDataHelperDefaultImp metaData, CameraConfigInfo cameraConfigInfo);

    void stopRecording();

    void drainEncodedData();

    Surface getEncodeSurface();

    /** Pauses encoding; recorders that can't pause keep encoding. */
    default void pause() {
    }

    default void continueRecord() {
    }
}
