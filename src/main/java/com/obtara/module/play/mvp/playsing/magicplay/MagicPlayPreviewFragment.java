/*
 * Hosts the camera preview for the magic-play recording screen and keeps it in step with the
 * fragment lifecycle. onCreate checks a license and requests audio focus. onActivityCreated asks
 * for camera, microphone and storage permissions; once they are granted, it puts a new
 * TortavioRecordingPreviewView into preview_container and wraps a new studio in a
 * VideoRecordController. The filter type and beauty level live in one MagicPlayFilterParams, which
 * the dialogs' callbacks update and then push to the preview studio. onResume resumes the camera
 * and falls back to the permission flow if that fails. createMagicVideoRecordingStudio builds a
 * separate controller for recording on the same preview view.
 */
package com.obtara.module.play.mvp.playsing.magicplay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Size;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tortavio.songstudio.recording.camera.preview.TortavioPlaySingVideoRecordingStudio;
import com.tortavio.songstudio.recording.camera.preview.TortavioRecordingPreviewView;
import com.tortavio.songstudio.recording.camera.preview.IFaceDetectResult;
import com.tortavio.songstudio.recording.camera.service.SurfaceViewMisMatchException;
import com.tortavio.songstudio.recording.video.PreviewFilterType;
import com.tortavio.songstudio.video.encoder.HWEncoderServerBlackListHelper;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.PermissionUtils;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.res.utils.AudioFocusUtils;
import com.obtara.common.res.utils.ResourceUtils;
import com.obtara.common.sdk.utils.ActivityUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;
import com.obtara.module.play.mvp.playsing.fragment.BaseDialogFragment;
import com.obtara.module.play.mvp.playsing.record.RecordController;
import com.obtara.module.play.mvp.playsing.record.VideoRecordController;
import com.obtara.module.play.mvp.playsing.record.recording.controller.EarphoneAudioController;
import com.obtara.module.play.mvp.playsing.util.ByteDanceLicenseHelper;
import com.obtara.module.play.mvp.playsing.util.RecordingImplTypeHolder;

import java.util.List;

public class MagicPlayPreviewFragment extends BaseFragment
        implements MagicPlayFilterDialogFragment.VideoFilterChangeListener,
        FaceBeautyAdjustDialogFragment.FaceBeautyAdjustListener {
    @SuppressWarnings("all")
    public void MagicPlayPreviewFragment() {
        mPreviewView = null;
        mRecordingStudio = null;
        mIFaceDetectResult = null;
    }

    /**
     * Lets the host react when permissions are refused; it is optional and checked for null before
     * use.
     */
    public interface CameraPermissionCallback {
        void onCameraPermissionDenied();
    }

    private TortavioRecordingPreviewView mPreviewView;
    private VideoRecordController mRecordingStudio;
    private IFaceDetectResult mIFaceDetectResult;
    private GestureDetector mGestureDetector;
    /**
     * Single holder of the current filter type and beauty level: both dialogs are seeded from it,
     * and every switchPreviewFilter call reads it.
     */
    MagicPlayFilterParams mMagicPlayFilterPreferences = new MagicPlayFilterParams();
    private CameraPermissionCallback mCameraPermissionCallback;

    /**
     * All four permissions are asked for in one request. Both callbacks check isFragmentValid
     * first, because the answer can arrive after the fragment was detached or the activity was
     * closed.
     */
    private void checkCameraPermission() {
        PermissionUtils.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                7, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        if (!isFragmentValid()) {
                            return;
                        }
                        // The preview view is created first because initPreviewRecordingStudio
                        // hands mPreviewView to the new studio. The static service release runs
                        // between the two steps.
                        initCameraSurfacePreview();
                        VideoRecordController.releaseVideoService();
                        initPreviewRecordingStudio();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        if (!isFragmentValid()) {
                            return;
                        }
                        if (mCameraPermissionCallback != null) {
                            mCameraPermissionCallback.onCameraPermissionDenied();
                        }
                        // The failure message is shown whether or not a permission callback is
                        // registered.
                        SnackbarUtils.showFailure(ArmsUtils.getContext(), R.string.permission_camera_denied);
                    }
                }
        );
    }

    /**
     * Below API 23 (M), permissions are granted at install time, so asking again cannot help and
     * the activity is closed. From M on, a camera failure restarts the runtime permission request.
     */
    private void handCameraException() {
        if (!isFragmentValid()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finishActivity();
            SnackbarUtils.showFailure(ArmsUtils.getContext(), R.string.permission_camera_denied);
        } else {
            checkCameraPermission();
        }
    }

    /**
     * Any earlier preview view is detached from its parent first, so repeated grants replace the
     * view and do not stack copies. The new view is added at index 0, behind the container's other
     * children, so controls drawn over the preview stay on top.
     */
    private void initCameraSurfacePreview() {
        if (getView() == null) {
            return;
        }
        if (mPreviewView != null) {
            ViewParent parent = mPreviewView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mPreviewView);
            }
        }
        ViewGroup container = getView().findViewById(R.id.preview_container);
        mPreviewView = new TortavioRecordingPreviewView(container.getContext());
        container.addView(mPreviewView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initPreviewRecordingStudio() {
        // 如果之前已经初始化过studio则先停止再初始化
        if (mRecordingStudio != null) {
            mRecordingStudio.stopRecording();
        }
        // A new controller is built in a local variable, and its layout comes from the static
        // preview and surface rectangles and the output size in RecordController.
        VideoRecordController recordingStudio = new VideoRecordController();
        Rect previewRect = RecordController.getPreviewRect();
        Rect surfaceRect = RecordController.getSurfaceRect();
        Size outputSize = RecordController.getPreviewSize();
        try {
            recordingStudio.setStudio(new TortavioPlaySingVideoRecordingStudio(ArmsUtils.getContext(),
                    mPreviewView, RecordingImplTypeHolder.defaultImplType, ResourceUtils.getRecordingFilePath(),
                    outputSize, previewRect, surfaceRect));
            recordingStudio.enableFocus();
            recordingStudio.setFaceDetectListener(getIFaceDetectResult());
            recordingStudio.setPreviewRenderEnabled(true);
            // The field is assigned only after setup succeeds. If setup throws, it is cleared and
            // the activity is closed.
            mRecordingStudio = recordingStudio;
            // The first filter comes from the stored preferences and uses the same true flag that
            // the dialogs use for a finished choice.
            recordingStudio.switchPreviewFilter(mMagicPlayFilterPreferences.getFilterParam(), true);
        } catch (Exception e) {
            e.printStackTrace();
            mRecordingStudio = null;
            finishActivity();
        }
    }


    /**
     * Both checks are needed: the fragment must be attached and its activity must still be valid.
     */
    private boolean isFragmentValid() {
        return isAdded() && ActivityUtils.isActivityValid(getActivity());
    }

    @SuppressLint("ClickableViewAccessibility")
    public void addSwitchVideoFilterGestureListener() {
        if (getView() == null) {
            return;
        }
        getView().setOnTouchListener((view, event) -> {
            FragmentActivity activity = getActivity();
            if (!(activity instanceof PlaySingRecordActivity)) {
                return false;
            }
            if (((PlaySingRecordActivity) activity).isRecording()) {
                return false;
            }
            if (mGestureDetector == null) {
                // The detector is created on the first qualifying touch and reused after that.
                mGestureDetector = new GestureDetector(getContext(), new FilterFlingListener(MagicPlayPreviewFragment.this));
            }
            mGestureDetector.onTouchEvent(event);
            return true;
        });
    }

    /**
     * Builds the controller used for actual recording on the existing preview view. If the surface
     * does not match, the activity is closed, but the controller is still returned, so callers
     * always get a non-null object.
     */
    public VideoRecordController createMagicVideoRecordingStudio(String recordingFilePath, EarphoneAudioController audioController) {
        // This is a static field, so the value stays in effect for the process after this call.
        HWEncoderServerBlackListHelper.videoBitrate = 5000000;
        Size recordSize = RecordController.getPreviewSize();
        Rect previewRect = RecordController.getPreviewRect();
        Rect surfaceRect = RecordController.getSurfaceRect();
        VideoRecordController recordingStudio = new VideoRecordController();
        try {
            audioController.createVideoStudio(recordingFilePath, recordingStudio, mPreviewView, recordSize);
            recordingStudio.setPreviewLayout(recordSize, previewRect, surfaceRect);
            recordingStudio.setFaceDetectListener(getIFaceDetectResult());
        } catch (SurfaceViewMisMatchException exception) {
            exception.printStackTrace();
            finishActivity();
        }
        return recordingStudio;
    }

    public IFaceDetectResult getIFaceDetectResult() {
        return mIFaceDetectResult;
    }

    /**
     * Returns null until permissions are granted and setup succeeds, and again after a failed
     * setup.
     */
    public VideoRecordController getPreviewRecordingStudio() {
        return mRecordingStudio;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By onActivityCreated the view exists, which both the permission flow and the touch
        // listener need.
        checkCameraPermission();
        addSwitchVideoFilterGestureListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ByteDanceLicenseHelper.checkLicense(ArmsUtils.getContext());
        AudioFocusUtils.requestAudioFocus3();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_sing_magic_preview_fragment, container, false);
    }

    @Override
    public void onFaceBeautyProgressChangeCompleted(long newProgress) {
        mMagicPlayFilterPreferences.saveBeautyProgress(newProgress);
        mRecordingStudio.switchPreviewFilter(mMagicPlayFilterPreferences.getFilterParam(), true);
    }

    @Override
    public void onFaceBeautyProgressChanged(int progress, float newProgress) {
        mMagicPlayFilterPreferences.setBeautyParam(progress, newProgress);
        mRecordingStudio.switchPreviewFilter(mMagicPlayFilterPreferences.getFilterParam(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The studio is null before permissions are granted or after setup failed; in that case
        // there is nothing to resume.
        if (mRecordingStudio != null) {
            // A camera resume failure is routed to handCameraException, which closes the activity
            // or asks for permissions again.
            mRecordingStudio.resumeCamera(e -> handCameraException());
            mRecordingStudio.setPreviewRenderEnabled(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Skipped while the activity is finishing. Only a screen going to the background turns off
        // rendering and closes the camera here, and onResume turns both back on.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mRecordingStudio != null) {
            mRecordingStudio.setPreviewRenderEnabled(false);
            mRecordingStudio.closeCamera();
        }
    }

    @Override
    public void onVideoFilterChanged(PreviewFilterType previewFilterType) {
        mMagicPlayFilterPreferences.saveFilterType(previewFilterType);
        mRecordingStudio.switchPreviewFilter(mMagicPlayFilterPreferences.getFilterParam(), true);
        // The filter name tip is shown only when the host is a PlaySingRecordActivity.
        if (getActivity() instanceof PlaySingRecordActivity) {
            ((PlaySingRecordActivity) getActivity()).showVideoFilterTips(previewFilterType.getName());
        }
    }

    public void setCameraPermissionCallback(CameraPermissionCallback cameraPermissionCallback) {
        mCameraPermissionCallback = cameraPermissionCallback;
    }

    public void setIFaceDetectResult(IFaceDetectResult IFaceDetectResult) {
        mIFaceDetectResult = IFaceDetectResult;
    }

    public void showFaceBeautyDialog(BaseDialogFragment.DialogStateListener dialogStateListener) {
        // The beauty dialog opens at the stored progress and is shown through the child fragment
        // manager.
        FaceBeautyAdjustDialogFragment faceBeautyAdjustDialogFragment = FaceBeautyAdjustDialogFragment.newInstance(mMagicPlayFilterPreferences.loadBeautyProgress());
        faceBeautyAdjustDialogFragment.addDialogStateChangeListener(dialogStateListener);
        faceBeautyAdjustDialogFragment.showDialog(getChildFragmentManager(), "face_adjust");
    }

    public void showVideoFilterDialog(BaseDialogFragment.DialogStateListener dialogStateListener) {
        // The filter dialog is seeded with the filter type now held in the preferences, so its
        // list marks the current choice.
        MagicPlayFilterDialogFragment magicPlayFilterDialogFragment = MagicPlayFilterDialogFragment.newInstance(mMagicPlayFilterPreferences.getFilterParam().getFilterType());
        magicPlayFilterDialogFragment.addDialogStateChangeListener(dialogStateListener);
        magicPlayFilterDialogFragment.showDialog(getChildFragmentManager(), "filter_dialog");
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Nullable
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void setData(@Nullable Object data) {

    }
}
