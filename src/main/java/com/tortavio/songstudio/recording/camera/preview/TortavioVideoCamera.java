/*
 * Wraps android.hardware.Camera for the recording renderer. configCameraFromNative opens a facing
 * and reports its sizes and rotation. setCameraPreviewTexture then binds a SurfaceTexture to the
 * renderer's texture and starts the preview. On each frame signal the renderer calls
 * updateTexImage, which latches the image and refreshes the shared texture matrix. A failure to
 * open or to start the preview sets cameraDied, which onResume reports; the static preview
 * resolution applies to every instance.
 */
package com.tortavio.songstudio.recording.camera.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.tortavio.songstudio.recording.exception.CameraParamSettingException;

import java.io.IOException;
import java.util.List;

/**
 * The recording camera (android.hardware.Camera): the renderer asks it to open a facing at the
 * chosen preview resolution, gives it the texture to draw into and is told of each new frame.
 */
public class TortavioVideoCamera {

    public enum CAMERA_PREVIEW_RESOLUTION {
        RESOLUTION_640_480,
        RESOLUTION_1280_720
    }

    public interface TortavioVideoCameraCallback {
        void updateTexMatrix(float[] matrix);

        void notifyFrameAvailable(float[] matrix);
    }

    /**
     * Static, so it is shared by all instances; it is read only while a camera is configured, so a
     * change applies from the next configCameraFromNative.
     */
    private static CAMERA_PREVIEW_RESOLUTION previewResolution = CAMERA_PREVIEW_RESOLUTION.RESOLUTION_640_480;

    private final Context context;
    private final TortavioRecordingPreviewView previewView;
    private final boolean streamMode;
    private TortavioVideoCameraCallback callback;
    private Camera camera;
    private SurfaceTexture surfaceTexture;
    private int cameraFacingId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private boolean cameraDied;
    /**
     * One array reused for every frame: updateTexImage overwrites it, and frame notifications pass
     * this same array holding the last latched transform.
     */
    private final float[] texMatrix = new float[16];

    public TortavioVideoCamera(Context context, TortavioRecordingPreviewView previewView, boolean streamMode) {
        this.context = context;
        this.previewView = previewView;
        this.streamMode = streamMode;
    }

    public static void forcePreview640_480() {
        previewResolution = CAMERA_PREVIEW_RESOLUTION.RESOLUTION_640_480;
    }

    public static void forcePreview1280_720() {
        previewResolution = CAMERA_PREVIEW_RESOLUTION.RESOLUTION_1280_720;
    }

    public void setCallback(TortavioVideoCameraCallback callback) {
        this.callback = callback;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    public boolean isCameraDied() {
        return cameraDied;
    }

    /** Opens the camera of this facing at the preview size; texture size follows the rotation. */
    public CameraConfigInfo configCameraFromNative(int cameraFacingId) {
        // Any camera and texture from an earlier configuration are freed first, so switching
        // facing never holds two cameras.
        releaseCamera();
        this.cameraFacingId = cameraFacingId;
        int width = previewResolution == CAMERA_PREVIEW_RESOLUTION.RESOLUTION_1280_720 ? 1280 : 640;
        int height = previewResolution == CAMERA_PREVIEW_RESOLUTION.RESOLUTION_1280_720 ? 720 : 480;
        int degrees = 0;
        try {
            camera = Camera.open(cameraFacingId);
            Camera.Parameters parameters = camera.getParameters();
            // The wanted size is used when the camera lists it exactly; otherwise the first size
            // in the camera's list.
            Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes(), width, height);
            if (size != null) {
                width = size.width;
                height = size.height;
                parameters.setPreviewSize(width, height);
                camera.setParameters(parameters);
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraFacingId, info);
            degrees = info.orientation;
            cameraDied = false;
        } catch (RuntimeException e) {
            cameraDied = true;
        }
        // A sensor mounted at 90 or 270 degrees swaps texture width and height: a 1280x720 preview
        // at 90 gives a 720x1280 texture.
        boolean rotated = degrees == 90 || degrees == 270;
        return new CameraConfigInfo(degrees, width, height, rotated ? height : width,
                rotated ? width : height, cameraFacingId);
    }

    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes, int width, int height) {
        if (sizes == null) {
            return null;
        }
        for (Camera.Size s : sizes) {
            if (s.width == width && s.height == height) {
                return s;
            }
        }
        return sizes.isEmpty() ? null : sizes.get(0);
    }

    /** Starts the preview into the renderer's texture; each frame is handed to the callback. */
    public void setCameraPreviewTexture(int textureId) {
        // Does nothing until a camera has been opened.
        if (camera == null) {
            return;
        }
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture texture) {
                if (callback != null) {
                    // Passes the matrix from the last updateTexImage, which may not yet be this
                    // frame's.
                    callback.notifyFrameAvailable(texMatrix);
                }
            }
        });
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException e) {
            cameraDied = true;
        }
    }

    public void updateTexImage() {
        if (surfaceTexture == null) {
            return;
        }
        // SurfaceTexture requires this to run on the thread whose GL context owns the texture.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        if (callback != null) {
            callback.updateTexMatrix(texMatrix);
        }
    }

    /** After the app comes back, a camera taken by another app is reported to the callback. */
    public void onResume(TortavioVideoRecordingStudio.CameraExceptionCallback exceptionCallback) {
        // Only reports the failure; the camera is not reopened here.
        if (cameraDied && exceptionCallback != null) {
            exceptionCallback.NotifyCameraException(new CameraParamSettingException("camera unavailable"));
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            // The preview stops before the camera is released, and the texture is freed only after
            // that, so the camera no longer draws into it.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    public void turnOnFocus() {
        setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    }

    public void turnOffFocus() {
        setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
    }

    private void setFocusMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFocusModes();
        // A mode the camera doesn't list is silently ignored.
        if (modes != null && modes.contains(mode)) {
            parameters.setFocusMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Switches the torch; true when it is now on. */
    public boolean turnFlash() {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Any mode other than torch, null included, counts as off, so the first call turns the
        // torch on.
        boolean on = !Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        return on;
    }

    public void turnOffFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
