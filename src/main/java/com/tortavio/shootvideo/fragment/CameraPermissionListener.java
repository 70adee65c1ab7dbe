/*
 * Handles the result of a camera permission request for the short video recording screen. On
 * success, and only while the holder reports itself active, it attaches the preview surface,
 * releases the shared video service, creates a new recorder and resumes it with the fragment's
 * camera callback. On denial it finishes the host activity and shows a failure snackbar. The
 * never-ask-again case does nothing.
 */
package com.tortavio.shootvideo.fragment;

import com.tortavio.record.VideoRecordingController;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.PermissionUtil;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.module.ktv.R;

import java.util.List;

/**
 * 相机权限请求结果处理
 */
class CameraPermissionListener implements PermissionUtil.RequestPermission {
    /**
     * Gives access to the fragment through fragmentRef and to whether it is still usable through
     * isActive().
     */
    final ShortVideoRecordingFragment.RecordingFragmentHolder permissionState;

    CameraPermissionListener(ShortVideoRecordingFragment.RecordingFragmentHolder recordingFragment) {
        this.permissionState = recordingFragment;
    }

    @Override
    public void onRequestPermissionSuccess() {
        ShortVideoRecordingFragment fragment = permissionState.fragmentRef.get();
        if (permissionState.isActive()) {
            fragment.addSurfacePreview();
            // The shared video service is released before the recorder is created and resumed, and
            // the steps run in that order.
            VideoRecordingController.releaseVideoService();
            fragment.initShortVideoRecorder();
            fragment.mShortVideoRecorder.onResume(fragment.cameraCallback);
        }
    }

    @Override
    public void onRequestPermissionFailure(List<String> permissions) {
        ShortVideoRecordingFragment fragment = permissionState.fragmentRef.get();
        if (permissionState.isActive()) {
            // The snackbar is shown with the application context from ArmsUtils, not the activity
            // being finished on the line before.
            fragment.getActivity().finish();
            SnackbarUtils.showFailure(ArmsUtils.getContext(), R.string.permission_camera_denied);

        }
    }

    @Override
    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {

    }
}
