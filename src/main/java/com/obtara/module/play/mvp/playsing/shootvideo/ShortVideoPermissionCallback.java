/*
 * Handles the camera permission result for the fragment reached through a CameraExceptionHandler.
 * It acts only while isFragmentAlive is true.
 */
package com.obtara.module.play.mvp.playsing.shootvideo;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.PermissionUtil;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.record.VideoRecordController;

import java.util.List;

class ShortVideoPermissionCallback implements PermissionUtil.RequestPermission {
    final ShortVideoRecordingFragment.CameraExceptionHandler holder;

    ShortVideoPermissionCallback(ShortVideoRecordingFragment.CameraExceptionHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onRequestPermissionFailure(List<String> permissions) {
        ShortVideoRecordingFragment fragment = holder.fragmentRef.get();
        if (holder.isFragmentAlive()) {
            // On denial the activity is closed first. The failure snackbar then uses the
            // application context, which outlives the activity.
            fragment.getActivity().finish();
            SnackbarUtils.showFailure(ArmsUtils.getContext(), R.string.permission_camera_denied);
        }
    }

    @Override
    public void onRequestPermissionSuccess() {
        ShortVideoRecordingFragment fragment = holder.fragmentRef.get();
        if (holder.isFragmentAlive()) {
            // initShortVideoRecorder must run before mShortVideoRecorder is resumed. The preview
            // surface is added and the shared video service released before the new recorder is
            // built.
            fragment.addSurfacePreview();
            VideoRecordController.releaseVideoService();
            fragment.initShortVideoRecorder();
            fragment.mShortVideoRecorder.onResume(fragment.cameraCallback);
        }
    }

    @Override
    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {

    }
}
