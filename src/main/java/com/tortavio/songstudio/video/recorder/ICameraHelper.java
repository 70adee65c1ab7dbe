/*
 * Covers the camera's lifecycle (open onto a SurfaceTexture, close, and resume with a callback for
 * camera errors), facing selection, and flash, focus and listener controls.
 */
package com.tortavio.songstudio.video.recorder;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.View;

import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;

/** One camera API (Camera1 or Camera2) as the recorder drives it. */
public interface ICameraHelper {
    void setContext(Context context);

    void openCamera(int outputWidth, int outputHeight, SurfaceTexture cameraSurfaceTexture, View previewOnTouchView);

    void closeCamera();

    boolean isCameraClosed();

    void onResume(TortavioVideoRecordingStudio.CameraExceptionCallback cameraExceptionCallback);

    int getCameraFacingId();

    /**
     * Takes a String id, while getCameraFacingId returns an int.
     */
    void setCameraFacingId(String cameraId);

    void switchCameraFacing();

    int getNumberOfCameras();

    int getDegress();

    int getFps();

    boolean turnFlash();

    void turnOffFlash();

    void turnOnFocus();

    void turnOffFocus();

    void setPreviewSizeListener(OnPreviewSizeListener previewSizeListener);

    void setCaptureListener(OnCaptureListener captureListener);
}
