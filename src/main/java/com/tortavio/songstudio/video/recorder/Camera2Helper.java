/*
 * Drives a Camera2 device to show a live preview on a caller-supplied SurfaceTexture, with
 * frame-rate range selection, torch control and tap-to-focus. openCamera stores the output target
 * and starts a HandlerThread. It then reads the camera's characteristics to pick an fps range and
 * a 16:9 preview size, and asks CameraManager to open the device. The device callback then builds
 * a TEMPLATE_RECORD request and a capture session that repeats it. mPreviewRequestBuilder and
 * mCaptureSession are shared by the flash methods and the touch listener, which change and resend
 * that request, so they need a configured session first. A one-permit semaphore is held from the
 * open call until a device callback runs, and closeCamera takes it before closing the session and
 * device and stopping the thread. Almost every method first asks PatchProxy and returns its result
 * when the call is reported as supported.
 */
package com.tortavio.songstudio.video.recorder;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Range;
import android.util.Size;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.tortavio.songstudio.recording.camera.preview.TortavioVideoRecordingStudio;
import com.tortavio.songstudio.recording.exception.CameraParamSettingException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Camera2 classes need API 21, so this helper is meant for Lollipop and later; on pre-M devices
 * the permission check falls back to probing the legacy Camera API.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Helper implements ICameraHelper {

    /**
     * These id strings are passed directly to CameraManager and parsed with Integer.valueOf in
     * getCameraFacingId.
     */
    public static final String CAMERA_FRONT = "1";
    public static final String CAMERA_BACK = "0";

    /**
     * Static redirect handle passed to each PatchProxy.proxy call in this class, including its
     * anonymous callbacks and PreviewViewTouchListener, which resolve to this outer field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = "Camera2Helper";

    /**
     * Set by onResume; notified with a CameraParamSettingException when permission is missing or
     * opening throws. While null, those failures are only logged or silently ignored.
     */
    private TortavioVideoRecordingStudio.CameraExceptionCallback cameraExceptionCallback;

    /**
     * Kept from openCamera so setCameraFacingId can reopen onto the same target, and so
     * createCameraPreviewSession can size its buffer and wrap it in a Surface.
     */
    private SurfaceTexture mSurfaceTexture;

    //最大预览尺寸
    private static final Point MAX_PREVIEW_SIZE = new Point(1080, 1920);

    /**
     * Start as the caller's width and height, but setUpCameraOutputs overwrites both with the
     * chosen preview size before the session reads them.
     */
    private int mOutputWidth;
    private int mOutputHeight;
    private Size mPreviewSize;
    /**
     * Sensor orientation in degrees as reported by SENSOR_ORIENTATION; null until
     * setUpCameraOutputs succeeds.
     */
    private Integer mCameraRotate;
    private CaptureRequest mPreviewRequest;
    /**
     * Shared builder: the session setup, flash methods and tap-to-focus all mutate it, so settings
     * such as torch mode persist into every later build.
     */
    private CaptureRequest.Builder mPreviewRequestBuilder;

    private CameraCaptureSession mCaptureSession;
    private CameraDevice mCameraDevice;

    /**
     * Must stay one of the two id constants, because switchCameraFacing toggles between them and
     * getCameraFacingId parses it as an int.
     */
    private String mCameraId = CAMERA_FRONT; // 默认采用前方摄像
    /**
     * Recreated on each openCamera and torn down by closeCamera; its handler delivers device,
     * repeating-request and tap-to-focus capture callbacks.
     */
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    private View mContentView;  // 由上层传入的预览view
    /**
     * Target used to score each available AE fps range; the range whose bounds are closest to it
     * in total is chosen.
     */
    private int targetFps = 20;
    /**
     * Static, so it is shared by all instances and replaced by every setUpCameraOutputs call;
     * getFps and createCameraPreviewSession index it and need that call to have succeeded first.
     */
    private static Range<Integer>[] fpsRanges;//格式为:[lower,upper] 如:[11000,30000]或者[11,30]
    /**
     * Index into fpsRanges of the range chosen for the preview request; set during
     * setUpCameraOutputs.
     */
    private int selectedRangeIndex = 0;
    private OnPreviewSizeListener onPreviewSizeListener;
    private OnCaptureListener onCaptureListener;
    //是否支持闪光灯
    private boolean isFlashSupported;
    //是否支持手动对焦
    private boolean isManualFocusSupported;
    /**
     * True from a tap until one of its focus captures completes or fails; while set, further
     * ACTION_DOWN events are consumed without starting a new focus.
     */
    private boolean mManualFocusEngaged;
    // Held from manager.openCamera until the device callback runs, so closeCamera waits for it.
    private final Semaphore mCameraOpenCloseLock = new Semaphore(1);
    /**
     * Volatile because openCamera sets it on the caller's thread while the device callbacks clear
     * it on the background thread.
     */
    private volatile boolean mOpenPending;

    /**
     * Releases the permit only if an open is pending, so the catch block in openCamera and the
     * device callbacks together release it at most once per acquire.
     */
    private void releaseOpenLock() {
        if (mOpenPending) {
            mOpenPending = false;
            mCameraOpenCloseLock.release();
        }
    }

    /**
     * Runs on mBackgroundHandler's thread, because that handler is passed to
     * CameraManager.openCamera.
     */
    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {

        @Override
        public void onOpened(CameraDevice camera) {
            if (PatchProxy.proxy(new Object[]{camera}, this, changeQuickRedirect, false, 6169, new Class[]{CameraDevice.class}, Void.TYPE).isSupported) {
                return;
            }
            Log.d(TAG, "onOpened()......enter");
            // The device is stored before the session is built, because createCameraPreviewSession
            // reads mCameraDevice; the permit is released first so a waiting closeCamera can
            // proceed.
            mCameraDevice = camera;
            releaseOpenLock();
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            if (PatchProxy.proxy(new Object[]{camera}, this, changeQuickRedirect, false, 6170, new Class[]{CameraDevice.class}, Void.TYPE).isSupported) {
                return;
            }
            Log.d(TAG, "onDisconnected()......enter");
            // The device is closed and cleared so isCameraClosed reports true; no reopen is
            // attempted here.
            camera.close();
            mCameraDevice = null;
            releaseOpenLock();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            if (PatchProxy.proxy(new Object[]{camera, new Integer(error)}, this, changeQuickRedirect, false, 6171, new Class[]{CameraDevice.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // The error code is only logged; cleanup matches onDisconnected and the exception
            // callback is not told.
            Log.d(TAG, "onError()......enter err = " + error);
            camera.close();
            mCameraDevice = null;
            releaseOpenLock();
        }

    };

    /**
     * Attached to the repeating preview request, so onCaptureCompleted fires once per delivered
     * frame and forwards each one to onCaptureListener.
     */
    private CameraCaptureSession.CaptureCallback mCaptureCallback = new CameraCaptureSession.CaptureCallback() {

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            if (PatchProxy.proxy(new Object[]{session, request, result}, this, changeQuickRedirect, false, 6175, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE).isSupported) {
                return;
            }
            if (onCaptureListener != null) {
                onCaptureListener.onCapture();
            }
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            if (PatchProxy.proxy(new Object[]{session, request, partialResult}, this, changeQuickRedirect, false, 6174, new Class[]{CameraCaptureSession.class, CaptureRequest.class, CaptureResult.class}, Void.TYPE).isSupported) {
                return;
            }
            Log.d(TAG, "onCaptureProgressed");
        }

    };

    private Context mContext;


    public Camera2Helper(Context context) {
        mContext = context;
    }


    /**
     * 返回摄像头id
     *
     * @return
     */
    @Override
    public int getCameraFacingId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6151, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Parses the current id string, so the front id gives 1 and the back id gives 0.
        return Integer.valueOf(mCameraId);
    }

    /**
     * 返回摄像头预览尺寸
     *
     * @return
     */
    public Size getCameraPreviewSize() {
        return mPreviewSize;
    }

    /**
     * Same value as getCameraPreviewSize; null until setUpCameraOutputs has picked a size.
     */
    public Size getSize() {
        return mPreviewSize;
    }

    @Override
    public int getFps() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6148, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Scaled ranges are brought to frames per second, then the midpoint is taken with integer
        // division: [15000,30000] becomes 15 and 30 and returns 22, and [15,30] also returns 22.
        int lower = fpsRanges[selectedRangeIndex].getLower();
        int upper = fpsRanges[selectedRangeIndex].getUpper();
        if (lower >= 1000) {
            lower /= 1000;
            upper /= 1000;
        }
        return (lower + upper) / 2;
    }

    @Override
    public void switchCameraFacing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6149, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any id other than the front one switches to the front camera.
        if (CAMERA_FRONT.equals(mCameraId)) {
            setCameraFacingId(CAMERA_BACK);
        } else {
            setCameraFacingId(CAMERA_FRONT);
        }
    }

    @Override
    public void setCameraFacingId(String facingId) {
        if (PatchProxy.proxy(new Object[]{facingId}, this, changeQuickRedirect, false, 6150, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Asking for the current id does nothing; otherwise the camera is fully closed and
        // reopened with the stored surface, view and output size.
        if (!mCameraId.equals(facingId)) {
            closeCamera();
            mCameraId = facingId;
            openCamera(mOutputWidth, mOutputHeight, mSurfaceTexture, mContentView);
        }
    }

    public Integer getCameraRotate() {
        return mCameraRotate;
    }

    @Override
    public boolean isCameraClosed() {
        // Stays true after onOpened until the session's onConfigured stores mCaptureSession.
        return mCameraDevice == null || mCaptureSession == null;
    }

    /**
     * 打开闪光灯
     */
    @Override
    public boolean turnFlash() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6158, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns false only when the repeating request throws CameraAccessException; it needs a
        // configured session and builder first.
        return openFlash();
    }

    /**
     * 关闭闪光灯
     */
    @Override
    public void turnOffFlash() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6159, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        closeFlash();
    }


    @Override
    public int getNumberOfCameras() {
        // A fixed count, not read from CameraManager.
        return 2;
    }

    @Override
    public int getDegress() {
        // Always reports zero degrees; the sensor orientation is available separately through
        // getCameraRotate.
        return 0;
    }

    @Override
    public void onResume(TortavioVideoRecordingStudio.CameraExceptionCallback cameraExceptionCallback) {
        // Only stores the callback; it does not reopen the camera.
        this.cameraExceptionCallback = cameraExceptionCallback;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 检查相机权限
     *
     * @return
     */
    private boolean checkCameraPermissionLollipop() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6147, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Opening the default legacy camera is used as the permission test: any exception means no
        // access, and a camera that did open is released at once.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            canUse = false;
            e.printStackTrace();
        }

        if (mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * 打开相机
     */
    @Override
    public void openCamera(int width, int height, SurfaceTexture surfaceTexture, View contentView) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), surfaceTexture, contentView}, this, changeQuickRedirect, false, 6146, new Class[]{Integer.TYPE, Integer.TYPE, SurfaceTexture.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.d(TAG, "openCamera()......enter");

        // Stored before anything else so turnOnFocus, a later facing switch and the session setup
        // all see the new target.
        mSurfaceTexture = surfaceTexture;
        mOutputWidth = width;
        mOutputHeight = height;
        mContentView = contentView;

        // Posts the touch listener onto the view just stored, so tap-to-focus is wired before the
        // camera opens; taps before the session exists are only logged.
        turnOnFocus();

        // The thread must exist before openCamera, since its handler receives the device
        // callbacks.
        startBackgroundThread();

        // Runs before the device opens so fpsRanges, selectedRangeIndex and the output size are
        // ready when onOpened builds the session.
        setUpCameraOutputs(width, height, mCameraId);

        CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);

        try {

            // On M and later the runtime permission is checked; older releases use the
            // legacy-camera probe. On denial it returns with the background thread still running
            // until closeCamera.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mContext.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (cameraExceptionCallback != null)
                        cameraExceptionCallback.NotifyCameraException(new CameraParamSettingException("no camera permission!!!!"));
                    return;
                }
            } else {
                if (!checkCameraPermissionLollipop()) {
                    if (cameraExceptionCallback != null)
                        cameraExceptionCallback.NotifyCameraException(new CameraParamSettingException("no camera permission!!!!"));
                    return;
                }
            }

            Log.d(TAG, "open camera:" + mCameraId);
            // Blocks while an earlier open still holds the permit. The flag is set only after
            // acquire succeeds, so an interrupted acquire releases nothing, while an openCamera
            // exception is released by the catch block.
            mCameraOpenCloseLock.acquire();
            mOpenPending = true;
            manager.openCamera(mCameraId, mStateCallback, mBackgroundHandler);
        } catch (Exception e) {
            releaseOpenLock();
            e.printStackTrace();
            if (cameraExceptionCallback != null)
                cameraExceptionCallback.NotifyCameraException(new CameraParamSettingException(e.getMessage()));
        }
    }

    @Override
    public void closeCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.d(TAG, "closeCamera()......enter");

        // Tracks whether acquire succeeded so the permit is released only when this call actually
        // holds it.
        boolean locked = false;
        try {
            mCameraOpenCloseLock.acquire();
            locked = true;
            // The session is closed before the device, and both fields are cleared so
            // isCameraClosed reports true afterwards.
            if (null != mCaptureSession) {
                mCaptureSession.close();
                mCaptureSession = null;
            }
            if (null != mCameraDevice) {
                mCameraDevice.close();
                mCameraDevice = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (locked) {
            mCameraOpenCloseLock.release();
        }

        // Stopped after the device is closed, so callbacks queued by the close can still be
        // delivered on the thread.
        stopBackgroundThread();
    }


    private void startBackgroundThread() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6153, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // A new HandlerThread is created on every open; the previous one is expected to have
            // been stopped by closeCamera.
            mBackgroundThread = new HandlerThread("CameraBackground");
            mBackgroundThread.start();
            mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopBackgroundThread() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6154, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mBackgroundThread != null) {
            // quitSafely lets already-queued messages run, and join waits for the thread to end;
            // the fields are cleared only when join is not interrupted.
            mBackgroundThread.quitSafely();
            try {
                mBackgroundThread.join();
                mBackgroundThread = null;
                mBackgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void setUpCameraOutputs(int width, int height, String cameraId) {
        if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height), cameraId}, this, changeQuickRedirect, false, 6155, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);

        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);

            // Chooses the range closest to targetFps by summed distance of both bounds. With
            // target 20 and ranges [15,15], [15,30], [30,30], the offsets are 10, 15 and 20, so
            // index 0 wins; a tie keeps the earlier index.
            fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
            int minOffset = Integer.MAX_VALUE;
            for (int i = 0; i < fpsRanges.length; i++) {
                Range<Integer> range = fpsRanges[i];
                Log.i(TAG, "fpsRanges: " + i + " " + range.getLower() + " -> " + range.getUpper());
                int lower = range.getLower();
                int upper = range.getUpper();
                // Ranges reported in thousandths of a frame are scaled to whole frames before
                // scoring, matching the same step in getFps.
                if (lower >= 1000) {
                    lower /= 1000;
                    upper /= 1000;
                }
                int offset = Math.abs(targetFps - lower) + Math.abs(targetFps - upper);
                if (offset < minOffset) {
                    minOffset = offset;
                    selectedRangeIndex = i;
                }
            }
            Log.i(TAG, "selected fpsRange: " + fpsRanges[selectedRangeIndex].getLower() + " -> " + fpsRanges[selectedRangeIndex].getUpper());

            // 获取摄像头方向
            mCameraRotate = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // 检测是不是前置摄像头
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            // 获取StreamConfigurationMap，它是管理摄像头支持的所有输出格式和尺寸
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            //可用来判断是否支持闪光
            Boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            //检测是否有可用返回，有可用的就代表支持
            isFlashSupported = flashAvailable == null ? false : flashAvailable;
            // A missing FLASH_INFO_AVAILABLE entry is treated as no flash.
            Log.d(TAG, "isFlashSupported:" + isFlashSupported);
            int[] availableCapabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);

            // MANUAL_SENSOR in the capability list marks manual focus as supported; nothing here
            // resets the flag to false.
            for (int capability : availableCapabilities) {
                if (capability == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR) {
                    isManualFocusSupported = true;
                }
            }
            Log.d(TAG, "isManualFocusSupported :" + isManualFocusSupported);

            // Keeps the largest output size whose float ratio equals 16/9 exactly, then caps it:
            // 1920x1080 exceeds 1280x720 in area and becomes 1280x720, while 960x540 stays. With
            // no exact 16:9 size it stays 0x0.
            int bestWidth = 0, bestHeight = 0;
            float aspectRatio = 16f / 9;

            Size[] outputSizes = map.getOutputSizes(SurfaceTexture.class);
            for (Size s : outputSizes) {
                float curRatio = ((float) s.getWidth()) / s.getHeight();
                if (curRatio == aspectRatio && s.getWidth() * s.getHeight() > bestWidth * bestHeight) {
                    bestWidth = s.getWidth();
                    bestHeight = s.getHeight();
                }
            }
            if (bestWidth * bestHeight > 1280 * 720) {
                bestWidth = 1280;
                bestHeight = 720;
            }

            mOutputWidth = bestWidth;
            mOutputHeight = bestHeight;
            mPreviewSize = new Size(mOutputWidth, mOutputHeight);

            Log.d(TAG, "preview width:" + mPreviewSize.getWidth() + ", height:" + mPreviewSize.getHeight());
            if (onPreviewSizeListener != null) {
                // The listener gets height first and width second, so a 1280x720 preview is
                // reported as 720, 1280.
                onPreviewSizeListener.onSize(mPreviewSize.getHeight(), mPreviewSize.getWidth());
            }
            mCameraId = cameraId;
            Log.d(TAG, "mCameraId:" + mCameraId);

        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void createCameraPreviewSession() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6156, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The buffer is sized to the preview size chosen in setUpCameraOutputs, and the
            // Surface wrapping it is the session's only output.
            mSurfaceTexture.setDefaultBufferSize(mOutputWidth, mOutputHeight);

            Surface surface = new Surface(mSurfaceTexture);

            // 创建请求
            mPreviewRequestBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            mPreviewRequestBuilder.addTarget(surface);
            // Face detection is turned off; 0 is STATISTICS_FACE_DETECT_MODE_OFF.
            mPreviewRequestBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, 0);

            // Applies the fps range chosen in setUpCameraOutputs.
            mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRanges[selectedRangeIndex]);

            // A null handler means the session callbacks run on the calling thread's looper, which
            // here is the background thread that ran onOpened.
            mCameraDevice.createCaptureSession(Arrays.asList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    if (PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, 6172, new Class[]{CameraCaptureSession.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The device may have been closed between the session request and its
                    // configuration; then the session is not stored and no request starts.
                    if (null == mCameraDevice) {
                        return;
                    }
                    mCaptureSession = session;
                    try {
                        // Continuous picture autofocus is set on the shared builder before the
                        // repeating preview request is built and started with the per-frame
                        // callback.
                        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        mPreviewRequest = mPreviewRequestBuilder.build();
                        mCaptureSession.setRepeatingRequest(mPreviewRequest, mCaptureCallback, mBackgroundHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    if (PatchProxy.proxy(new Object[]{session}, this, changeQuickRedirect, false, 6173, new Class[]{CameraCaptureSession.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only logged; mCaptureSession stays null, so isCameraClosed keeps reporting
                    // true.
                    Log.d(TAG, "onConfigureFailed: ");
                }
            }, null);
        } catch (Exception e) {
            Log.e(TAG, "CameraAccessException: ");
        }
    }

    /**
     * 打开闪光灯
     *
     * @return 是否成功
     */
    private boolean openFlash() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6160, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Torch mode stays on the shared builder, so any later rebuilt request, such as from
        // tap-to-focus, keeps the torch lit until closeFlash.
        mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        try {
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(),
                    mCaptureCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 关闭闪光灯
     */
    private void closeFlash() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6161, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike openFlash, any exception is caught and only logged, and no success flag is
        // returned.
        mPreviewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        try {
            mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(),
                    mCaptureCallback, mBackgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPreviewSizeListener(OnPreviewSizeListener onPreviewSizeListener) {
        this.onPreviewSizeListener = onPreviewSizeListener;
    }

    @Override
    public void setCaptureListener(OnCaptureListener onCaptureListener) {
        this.onCaptureListener = onCaptureListener;
    }

    /**
     * 使用指定长宽比率
     *
     * @param choices
     * @param width
     * @param height
     * @return
     */
    private static Size chooseOptimalSize(Size[] choices, int width, int height, int maxSizeWidth, int maxSizeHeight, Size aspectRatio) {
        // Filters sizes within maxSizeWidth by maxSizeHeight whose height equals
        // width*maxSizeHeight/maxSizeWidth in integer math. With max 1920x1080, 1280x720 passes;
        // for a 1000x600 request it is big enough. It returns the smallest big-enough size, else
        // the largest smaller one, else the first choice.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{choices, new Integer(width), new Integer(height), new Integer(maxSizeWidth), new Integer(maxSizeHeight), aspectRatio}, null, changeQuickRedirect, true, 6157, new Class[]{Size[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Size.class}, Size.class);
        if (result.isSupported) {
            return (Size) result.result;
        }
        List<Size> bigEnough = new ArrayList<Size>();
        List<Size> notBigEnough = new ArrayList<Size>();
        for (Size option : choices) {
            if (option.getWidth() <= maxSizeWidth && option.getHeight() <= maxSizeHeight &&
                    option.getHeight() == option.getWidth() * maxSizeHeight / maxSizeWidth) {
                if (option.getWidth() >= width && option.getHeight() >= height) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }

            }
        }
        if (bigEnough.size() > 0) {
            return Collections.min(bigEnough, new CompareSizesByArea());
        } else if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new CompareSizesByArea());
        } else {
            Log.e("Camera2Helper", "Couldn't find any suitable preview size");
            return choices[0];
        }
    }

    /**
     * Compares two {@code Size}s based on their areas.
     */
    public static class CompareSizesByArea implements Comparator<Size> {
        public static ChangeQuickRedirect changeQuickRedirect;

        CompareSizesByArea() {
        }

        @Override
        public int compare(Size lhs, Size rhs) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 6178, new Class[]{Size.class, Size.class}, Integer.TYPE);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            // Areas are computed in long so large sizes cannot overflow int, and signum turns the
            // difference into -1, 0 or 1.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }
    }

    //是否支持对焦区域
    private boolean isMeteringAreaAFSupported() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6162, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        CameraCharacteristics characteristics = getCameraCharacteristics();
        // Focus regions count as supported when the camera allows at least one AF region; a failed
        // characteristics lookup gives false.
        return characteristics != null && characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)
                >= 1;
    }

    //获取当前相机的特征
    private CameraCharacteristics getCameraCharacteristics() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6163, new Class[0], CameraCharacteristics.class);
        if (result.isSupported) {
            return (CameraCharacteristics) result.result;
        }
        CameraManager cameraManager = (CameraManager) mContext.getSystemService(
                Context.CAMERA_SERVICE);
        try {
            // Queried fresh on each call for the current id; a CameraAccessException gives null.
            return cameraManager.getCameraCharacteristics(mCameraId);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 打开自对焦 && 设置tap to focus触屏监听
     */
    @Override
    public void turnOnFocus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6164, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mContentView != null) {
            // Posted to the view's thread so the listener is installed on the UI thread;
            // mContentView is read again when the Runnable runs.
            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6176, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    mContentView.setOnTouchListener(mPreviewTouchListener);
                    mContentView.setEnabled(true);
                }
            });
            Log.d(TAG, "TortavioVideoCamera | turnOnFocus");
        }
    }


    /**
     * 关闭自对焦 && 将tap to focus触屏监听设为空
     */

    @Override
    public void turnOffFocus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6165, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mContentView != null) {
            // Mirror of turnOnFocus: the listener is removed and the view disabled on the UI
            // thread.
            mContentView.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6177, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    mContentView.setOnTouchListener(null);
                    mContentView.setEnabled(false);
                }
            });
            Log.d(TAG, "TortavioVideoCamera | turnOffFocus");
        }
    }

    private PreviewViewTouchListener mPreviewTouchListener = new PreviewViewTouchListener();

    /**
     * On ACTION_DOWN it maps the touch into sensor coordinates, cancels any running autofocus,
     * then sends a single AF-start request for that region; other actions are not consumed.
     */
    public class PreviewViewTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, 6180, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Touches are consumed but ignored until the session is configured.
            if (mCaptureSession == null) {
                Log.e(TAG, "camera not start , return ======");
                return true;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (mManualFocusEngaged) {
                        Log.d(TAG, "Manual focus already engaged");
                        return true;
                    }

                    //触摸点对焦功能,Rect为传感器有效区域大小
                    final CameraCharacteristics characteristics = getCameraCharacteristics();
                    if (characteristics == null) {
                        return false;
                    }
                    final Rect sensorArraySize = characteristics.get(
                            CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

                    //TODD: here I just flip x,y, but this needs to correspond with the sensor orientation (via SENSOR_ORIENTATION)
                    //切换X和Y,变换到手机竖屏坐标系下
                    final int y = (int) ((event.getX() / (float) mContentView.getWidth()) * (float) sensorArraySize.height());
                    final int x = (int) ((event.getY() / (float) mContentView.getHeight()) * (float) sensorArraySize.width());
                    final int halfTouchWidth = 150;
                    final int halfTouchHeight = 150;
                    //设定对焦范围
                    MeteringRectangle focusArea = new MeteringRectangle(Math.max(x - halfTouchWidth, 0),
                            Math.max(y - halfTouchHeight, 0),
                            halfTouchWidth * 2,
                            halfTouchHeight * 2,
                            MeteringRectangle.METERING_WEIGHT_MAX - 1);


                    // Shared by both single captures below; any completion or failure clears
                    // mManualFocusEngaged.
                    CameraCaptureSession.CaptureCallback captureCallbackHandler = new CameraCaptureSession.CaptureCallback() {
                        @Override
                        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                            if (PatchProxy.proxy(new Object[]{session, request, result}, this, changeQuickRedirect, false, 6181, new Class[]{CameraCaptureSession.class, CaptureRequest.class, TotalCaptureResult.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            super.onCaptureCompleted(session, request, result);
                            mManualFocusEngaged = false;
                            // Only the request carrying the focus tag restarts the repeating
                            // preview.
                            if (request.getTag() == "FOCUS_TAG") {
                                //请求预览
                                mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
                                try {
                                    mCaptureSession.setRepeatingRequest(mPreviewRequestBuilder.build(), mCaptureCallback, mBackgroundHandler);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                            if (PatchProxy.proxy(new Object[]{session, request, failure}, this, changeQuickRedirect, false, 6182, new Class[]{CameraCaptureSession.class, CaptureRequest.class, CaptureFailure.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            super.onCaptureFailed(session, request, failure);
                            Log.e(TAG, "Manual AF failure: " + failure);
                            mManualFocusEngaged = false;
                        }
                    };

                    //首先我们停止可能之前存在的AF请求
                    try {
                        // Any exception from stopping is only logged, and the focus requests are
                        // still sent.
                        mCaptureSession.stopRepeating();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //开始新的AF请求.
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                    // Cancel trigger with AF off is sent as its own capture so any earlier focus
                    // sweep is reset before the new one starts.
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_OFF);
                    try {
                        mCaptureSession.capture(mPreviewRequestBuilder.build(), captureCallbackHandler, mBackgroundHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // The region is attached only when the camera allows AF regions; otherwise
                    // autofocus starts with the builder's existing regions.
                    if (isMeteringAreaAFSupported()) {
                        mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{focusArea});
                    }
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                    mPreviewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                    mPreviewRequestBuilder.setTag("FOCUS_TAG"); //we'll capture this later for resuming the preview

                    //then we ask for a single request (not repeating!)
                    try {
                        mCaptureSession.capture(mPreviewRequestBuilder.build(), captureCallbackHandler, mBackgroundHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Set after both captures are queued, so later taps are ignored until a
                    // capture callback clears it.
                    mManualFocusEngaged = true;
                    break;
                default:
                    // Moves and releases are left unconsumed, so only a new ACTION_DOWN starts a
                    // focus.
                    return false;
            }

            return true;
        }
    }
}
