/*
 * Wraps the legacy android.hardware.Camera API to open the front or back camera, set it to NV21
 * preview with the frame-rate range closest to a target, and stream frames into a SurfaceTexture
 * the caller supplies. openCamera stores the output size, texture and touch view, then calls
 * setUpCamera to open and configure the device and starts the preview. Parameter and open failures
 * are passed to the callback stored by onResume. Each frame that reaches the texture fires the
 * capture listener. Switching facing releases the camera and reopens it with the stored openCamera
 * arguments, and turnOnFocus adds tap-to-focus on the preview view.
 */
package com.tortavio.songstudio.video.recorder;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.exception.CameraParamSettingException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Camera1Helper implements ICameraHelper {
    /**
     * View passed to openCamera; it receives the tap-to-focus listener, and its width and height
     * scale the tap coordinates.
     */
    private View tortavioRecordingPreviewView;
    private final String TAG = "Camera1Helper";
    private Camera mCamera;

    /**
     * Starts on the front camera; the string is parsed to an int by getCameraFacingId and used as
     * the Camera.open index.
     */
    private String mCameraId = Camera1Helper.CAMERA_FRONT;

    public static final String CAMERA_FRONT = "1";
    public static final String CAMERA_BACK = "0";

    private OnPreviewSizeListener onPreviewSizeListener;
    private int targetFps = 20;//目标fps
    /**
     * Static, so it is shared by all instances; getFps reads the range picked by the most recent
     * setUpCamera.
     */
    private static List<int[]> fpsRanges;//支持的fps范围列表
    private int selectedRangeIndex = 0;//根据目标fps选择出来的最接近的范围
    /**
     * Reset to 0 on each open, then overwritten by the camera's error callback.
     */
    private int mCameraErrorCode = 0;
    /**
     * Orientation from getCameraDisplayOrientation, stored by setUpCamera and returned by
     * getDegress.
     */
    private int degress = 0;
    /**
     * Kept so setCameraFacingId can reopen the camera at the same size.
     */
    private int mOutputWidth;
    private int mOutputHeight;
    private Context mContext;

    public Camera1Helper(Context context) {
        Log.i(TAG, "Camera1Helper: ");
        mContext = context;
    }

    /**
     * Maps a view point into the camera's -1000..1000 area space as a square of 300*coefficient
     * units. Example: x=540 on width 1080 gives centerX 0 and, at coefficient 1, left -150 and
     * right 150. At x=0, centerX is -1000, so left clamps to -1000 and the square is cut to 150
     * units wide.
     */
    private Rect calculateTapArea(float x, float y, float coefficient, int width, int height) {
        float focusAreaSize = 300;
        float areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();

        int centerX = (int) (x / width * 2000 - 1000);
        int centerY = (int) (y / height * 2000 - 1000);
        int left = clamp(centerX - ((int) areaSize / 2), -1000, 1000);
        int top = clamp(centerY - ((int) areaSize / 2), -1000, 1000);
        int right = clamp(centerX + ((int) areaSize / 2), -1000, 1000);
        int bottom = clamp(centerY + ((int) areaSize / 2), -1000, 1000);

        // Every edge is already an int, so the RectF step and rounding leave the values unchanged.
        RectF rectF = new RectF(left, top, right, bottom);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right),
                Math.round(rectF.bottom));
    }

    private static int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Combines the display rotation with the sensor orientation and facing. Back camera example:
     * sensor 90 and rotation 90 give (90 - 90 + 360) % 360 = 0.
     */
    public static int getCameraDisplayOrientation(Context context, int cameraId) {
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int result;
        // Adding 720 keeps the front-camera value non-negative before the modulo, because
        // orientation plus degrees is at most 540.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera this gives (720 - 270 - 0) % 360 = 90 when the sensor
            // orientation is 270 and the display rotation is 0.
            result = (720 - info.orientation - degrees) % 360;
        } else {
            // Adding 360 keeps the back-camera difference non-negative before the modulo.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Any exception from Camera.open is turned into a CameraParamSettingException carrying a
     * message for the user.
     */
    private Camera getCameraInstance(int cameraId) throws CameraParamSettingException {
        Log.i(TAG, "getCameraInstance id is" + cameraId);
        try {
            return Camera.open(cameraId);
        } catch (Exception e) {
            Log.i(TAG, "getCameraInstance 拍摄权限被禁用或被其他程序占用, 请确认后再录制");
            throw new CameraParamSettingException("拍摄权限被禁用或被其他程序占用, 请确认后再录制");
        }
    }

    /**
     * Below API 23, permissions are granted at install, so only newer versions check at runtime.
     */
    private boolean hasPermission() {
        return Build.VERSION.SDK_INT < 23
                || mContext.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void closeCamera() {
        Log.i(TAG, "closeCamera: ");
        releaseCamera();
    }

    @Override
    public int getCameraFacingId() {
        Log.i(TAG, "getCameraFacingId: ");
        // Turns "1" into 1 and "0" into 0; a non-numeric id would throw NumberFormatException.
        return Integer.valueOf(mCameraId);
    }

    @Override
    public int getDegress() {
        Log.i(TAG, "getDegress: ");
        return degress;
    }

    @Override
    public int getFps() {
        // Returns the middle of the selected range. Ranges reported in thousandths are scaled down
        // first, so [15000, 30000] becomes 15 and 30, giving 22.
        int minFps = fpsRanges.get(selectedRangeIndex)[0];
        int maxFps = fpsRanges.get(selectedRangeIndex)[1];
        if (minFps >= 1000) {
            minFps = minFps / 1000;
            maxFps = maxFps / 1000;
        }
        int fps = (minFps + maxFps) / 2;
        Log.i(TAG, "getFps: " + fps);
        return fps;
    }

    @Override
    public int getNumberOfCameras() {
        Log.i(TAG, "getNumberOfCameras: ");
        return Camera.getNumberOfCameras();
    }

    /**
     * Probes the device by opening the current id. It returns true only when that open succeeds,
     * and it releases the probe instance.
     */
    @Override
    public boolean isCameraClosed() {
        Camera testCamera = null;
        boolean isCameraAvailable = false;
        try {
            testCamera = Camera.open(getCameraFacingId());

            isCameraAvailable = true;
        } catch (Exception e) {
            testCamera = null;
            isCameraAvailable = false;
        }
        if (testCamera != null) {
            isCameraAvailable = true;
        } else {
            isCameraAvailable = false;
        }
        if (isCameraAvailable) {
            // Releases the probe so this check does not keep the device held.
            testCamera.release();
        }
        Log.i(TAG, "isCameraClosed: " + isCameraAvailable);
        return isCameraAvailable;
    }

    @Override
    public void onResume(TortavioVideoRecordingStudio.CameraExceptionCallback cameraExceptionCallback) {
        Log.i(TAG, "onResume: ");
        // Only stores the callback; openCamera reports setup failures through it, so it must be
        // set before openCamera to receive them.
        this.cameraExceptionCallback = cameraExceptionCallback;
    }

    private TortavioVideoRecordingStudio.CameraExceptionCallback cameraExceptionCallback;

    private OnCaptureListener onCaptureListener;

    @Override
    public void openCamera(int outputWidth, int outputHeight,
                           SurfaceTexture cameraSurfaceTexture, View previewOnTouchView) {
        // Releases any earlier instance so the device is never opened twice by this helper.
        if (mCamera != null) {
            Log.i(TAG, "openCamera  camera != null   release");
            releaseCamera();
        }
        Log.i(TAG, "openCamera");
        // Stored before setup so setCameraFacingId can reopen with the same arguments.
        mCameraSurfaceTexture = cameraSurfaceTexture;
        mOutputWidth = outputWidth;
        mOutputHeight = outputHeight;
        tortavioRecordingPreviewView = previewOnTouchView;
        try {
            // setUpCamera assigns mCamera, which the rest of this block uses.
            setUpCamera(getCameraFacingId());
            mCamera.setPreviewTexture(mCameraSurfaceTexture);
        } catch (CameraParamSettingException e) {
            e.printStackTrace();
            if (cameraExceptionCallback != null) {
                cameraExceptionCallback.NotifyCameraException(new CameraParamSettingException(e.getMessage()));
            }
            // On a setup failure the method returns before the frame listener and startPreview.
            return;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every new frame on the texture notifies the capture listener, if one is set.
        mCameraSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                if (onCaptureListener != null) {
                    onCaptureListener.onCapture();
                }
            }
        });
        mCamera.startPreview();
        Log.i(TAG, "openCamera success");
    }

    /**
     * Clears the preview callback before release and nulls the field, so methods that check
     * mCamera treat it as closed.
     */
    private void releaseCamera() {
        Log.i(TAG, "releaseCamera: ");
        try {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCameraFacingId(String cameraId) {
        Log.i(TAG, "setCameraFacingId: " + cameraId);
        // Asking for the current id does nothing; the camera is not reopened.
        if (!mCameraId.equals(cameraId)) {
            Log.i(TAG, "setCameraFacingId: 0");
            if (mCamera != null) {
                Log.i(TAG, "setCameraFacingId: 1");
                releaseCamera();
                Log.i(TAG, "setCameraFacingId: 2");
            }
            mCameraId = cameraId;
            // Reuses the size, texture and view from the last openCamera call.
            openCamera(mOutputWidth, mOutputHeight, mCameraSurfaceTexture, tortavioRecordingPreviewView);
            Log.i(TAG, "setCameraFacingId: 3");
        }
    }

    @Override
    public void setCaptureListener(OnCaptureListener captureListener) {
        Log.i(TAG, "setCaptureListener: ");
        onCaptureListener = captureListener;
    }

    @Override
    public void setContext(Context context) {
        Log.i(TAG, "setContext: ");
        mContext = context;
    }

    @Override
    public void setPreviewSizeListener(OnPreviewSizeListener previewSizeListener) {
        Log.i(TAG, "setPreviewSizeListener: ");
        onPreviewSizeListener = previewSizeListener;
    }

    private SurfaceTexture mCameraSurfaceTexture;

    @TargetApi(14)
    private void setUpCamera(int camId) throws CameraParamSettingException {
        Log.i(TAG, "setUpCamera: " + camId);

        // The outer catch turns any exception, including runtime errors from the Camera API, into
        // a CameraParamSettingException with the same message.
        try {
            try {
                mCamera = getCameraInstance(camId);
                mCameraErrorCode = 0;
                mCamera.setErrorCallback(new Camera.ErrorCallback() {
                    @Override
                    public void onError(int i, Camera camera) {
                        mCameraErrorCode = i;
                    }
                });
            } catch (CameraParamSettingException e) {
                throw e;
            }
            if (!hasPermission()) {
                throw new CameraParamSettingException("拍摄权限被禁用或被其他程序占用, 请确认后再录制");
            }
            Camera.Parameters parameters = mCamera.getParameters();
            List<Integer> supportedPreviewFormats = parameters.getSupportedPreviewFormats();
            // Setup fails unless the device offers NV21 preview.
            if (!supportedPreviewFormats.contains(ImageFormat.NV21)) {
                throw new CameraParamSettingException("视频参数设置错误:设置预览图像格式异常");
            }
            parameters.setPreviewFormat(ImageFormat.NV21);
            // width and height are swapped for the camera's preview size
            parameters.setPreviewSize(mOutputHeight, mOutputWidth);
            // Uses continuous-video focus only when supported; otherwise the device's default
            // focus mode stays.
            if (parameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            // Picks the range whose ends are nearest the target. With target 20, [15,30] scores
            // 5+10=15 and [20,20] scores 0. The strict less-than keeps the first range on ties.
            int bestMatch = Integer.MAX_VALUE;
            fpsRanges = parameters.getSupportedPreviewFpsRange();
            for (int i = 0; i < fpsRanges.size(); i++) {
                int[] range = fpsRanges.get(i);
                Log.i(TAG, "fpsRanges: " + range[0] + " -> "
                        + range[1]);
                int min = range[0];
                int max = range[1];
                // Ranges reported in thousandths are scaled to whole fps only for the comparison.
                if (min >= 1000) {
                    min = min / 1000;
                    max = max / 1000;
                }
                int currentMatch = Math.abs(targetFps - min) + Math.abs(targetFps - max);
                if (currentMatch < bestMatch) {
                    selectedRangeIndex = i;
                    bestMatch = currentMatch;
                }
            }

            Log.i(TAG, "selected fps : " + fpsRanges.get(selectedRangeIndex)[0] + " " + fpsRanges.get(selectedRangeIndex)[1]);
            // The raw, unscaled values from the list go back to the camera.
            parameters.setPreviewFpsRange(
                    fpsRanges.get(selectedRangeIndex)[0],
                    fpsRanges.get(selectedRangeIndex)[1]);

            try {
                mCamera.setParameters(parameters);
                // The listener gets the unswapped output size, and only after setParameters
                // succeeds.
                if (onPreviewSizeListener != null) {
                    onPreviewSizeListener.onSize(mOutputWidth, mOutputHeight);
                }
            } catch (Exception e) {
                throw new CameraParamSettingException("视频参数设置错误");
            }
            degress = getCameraDisplayOrientation(mContext, camId);
            Log.i(TAG, "setUpCamera: degress : " + degress);
        } catch (Exception e) {
            throw new CameraParamSettingException(e.getMessage());
        }
    }

    @Override
    public void switchCameraFacing() {
        Log.i(TAG, "switchCameraFacing: current = " + mCameraId);
        if (CAMERA_FRONT.equals(mCameraId)) {
            setCameraFacingId(CAMERA_BACK);
        } else {
            setCameraFacingId(CAMERA_FRONT);
        }
    }

    @Override
    public boolean turnFlash() {
        Log.i(TAG, "turnFlash: ");
        if (mCamera == null) {
            return false;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        if (parameters.getFlashMode() == null) {
            return false;
        }
        boolean isflashOn;
        if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            isflashOn = true;
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            isflashOn = false;
        }

        mCamera.setParameters(parameters);
        return isflashOn;
    }

    @Override
    public void turnOffFlash() {
        Log.i(TAG, "turnOffFlash: ");
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        String flashmode = parameters.getFlashMode();
        // Skips setParameters when the flash is already off; a null or empty mode is still set to
        // OFF.
        if (!TextUtils.isEmpty(flashmode) && flashmode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            return;
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        mCamera.setParameters(parameters);
    }


    @Override
    public void turnOffFocus() {
        Log.i(TAG, "turnOffFocus: ");
        if (tortavioRecordingPreviewView != null) {
            // Removing the listener turns off tap-to-focus.
            tortavioRecordingPreviewView.setOnTouchListener(null);
            Log.d(TAG, "TortavioVideoCamera | turnOffFocus");
        }
    }

    @Override
    public void turnOnFocus() {
        Log.i(TAG, "turnOnFocus: ");
        if (tortavioRecordingPreviewView != null) {
            tortavioRecordingPreviewView.setOnTouchListener(mPreviewTouchListener);
            Log.d(TAG, "TortavioVideoCamera | turnOnFocus");
        }
    }

    /**
     * One listener instance is reused, so its throttle timestamp survives turning focus off and on
     * again.
     */
    private PreviewViewTouchListener mPreviewTouchListener = new PreviewViewTouchListener();

    private class PreviewViewTouchListener implements View.OnTouchListener {

        /**
         * -1 means no touch has been seen yet.
         */
        private long lastFocusTs = -1;
        private final long MIN_FOCUS_TIME_INTERVAL = 500;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mCamera == null) {
                return false;
            }
            // The throttle runs before the action check, so any event, including move or up,
            // resets the timestamp. A tap within 500 ms of such an event is then ignored.
            if (lastFocusTs == -1) {
                lastFocusTs = System.currentTimeMillis();
            } else {
                long now = System.currentTimeMillis();
                if (now - lastFocusTs < MIN_FOCUS_TIME_INTERVAL) {
                    return false;
                }
                lastFocusTs = now;
            }

            Log.i(TAG, "PreviewViewTouchListener | onTouch");
            if (event.getAction() != MotionEvent.ACTION_DOWN) { //只处理点击时
                return false;
            }

            int width = tortavioRecordingPreviewView.getWidth();
            int height = tortavioRecordingPreviewView.getHeight();
            // Focus uses a 300-unit square and metering a 450-unit one, both centred on the touch.
            Rect focusRect = calculateTapArea(event.getX(), event.getY(), 1f, width, height);
            Rect meteringRect = calculateTapArea(event.getX(), event.getY(), 1.5f, width, height);
            // Cancels any autofocus in progress before the new areas are applied.
            mCamera.cancelAutoFocus();
            Camera.Parameters params = mCamera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<>();
                // Weight 800 on the single area; Camera.Area weights range from 1 to 1000.
                focusAreas.add(new Camera.Area(focusRect, 800));
                params.setFocusAreas(focusAreas);
            } else {
                Log.i(TAG, "focus  areas  not  supported");
            }

            if (params.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringRect, 800));
                params.setMeteringAreas(meteringAreas);
            } else {
                Log.i(TAG, "metering  areas  not  supported");
            }

            // Saved so the autofocus callback can restore it after the tap focus finishes.
            final String currentFocusMode = params.getFocusMode();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
            // A setParameters failure is only logged, and autofocus is still attempted with the
            // old parameters.
            try {
                mCamera.setParameters(params);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            try {
                mCamera.startPreview();
                mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // restore the focus mode that was active before the tap
                        Camera.Parameters p = camera.getParameters();
                        p.setFocusMode(currentFocusMode);
                        camera.setParameters(p);
                    }
                });
            } catch (Exception ex) {
            }

            // Always returns false, so the touch event is never consumed by this listener.
            return false;
        }
    }
}
