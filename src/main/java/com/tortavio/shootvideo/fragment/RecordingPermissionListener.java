/*
 * Reacts to the result of the camera permission request for the recording screen, using the
 * fragment held by the recording holder. Both the success and failure handlers act only when the
 * holder reports that getting the camera failed earlier. The ask-never-again callback does
 * nothing.
 */
package com.tortavio.shootvideo.fragment;

import com.tortavio.record.VideoRecording;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.PermissionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.module.ktv.R;

import java.util.List;

public class RecordingPermissionListener implements PermissionUtil.RequestPermission {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShortVideoRecordingFragment.RecordingHolder recordingHolder;

    RecordingPermissionListener(ShortVideoRecordingFragment.RecordingHolder recordingHolder) {
        this.recordingHolder = recordingHolder;
    }

    @Override
    public void onRequestPermissionSuccess() {
        // A registered Robust patch replaces this method entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4131, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final ShortVideoRecordingFragment fragment = recordingHolder.fragmentRef.get();
        // Rebuilds recording in order: restart the camera service, release the old video service
        // before a new recorder is set up, then resume the recorder with the fragment's camera
        // callback.
        if (recordingHolder.isGetCameraFailed()) {
            fragment.startInitCameraService();
            VideoRecording.releaseVideoService();
            fragment.startInitVideoRecorder();
            fragment.mShortVideoRecorder.onResume(fragment.cameraCallback);
        }
    }

    @Override
    public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
    }

    @Override
    public void onRequestPermissionFailure(List<String> permissions) {
        if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 4132, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        final ShortVideoRecordingFragment fragment = recordingHolder.fragmentRef.get();
        // With the camera still unavailable, the hosting activity is closed and a denial toast is
        // shown.
        if (recordingHolder.isGetCameraFailed()) {
            fragment.getActivity().finish();
            ToastUtils.show(ArmsUtils.getContext(), R.string.permission_camera_denied);
        }
    }
}
