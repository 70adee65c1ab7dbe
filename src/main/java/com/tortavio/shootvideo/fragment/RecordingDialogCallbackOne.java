/*
 * Dialog callback for the recording screen. When a dialog's view is created, it switches the
 * record view holder to status 3. On dismiss, it restores the view status from the holder's record
 * status.
 */
package com.tortavio.shootvideo.fragment;

import com.jess.arms.base.BaseDialogFragment;

/**
 * 弹窗显示时切换录制界面状态，关闭时恢复
 */
class RecordingDialogCallbackOne implements BaseDialogFragment.a {
    final ShortVideoRecordingFragment recordingFragment;

    RecordingDialogCallbackOne(ShortVideoRecordingFragment shortVideoRecordingFragment) {
        this.recordingFragment = shortVideoRecordingFragment;
    }

    @Override
    public void onDialogDismiss() {
        // The record status is read at dismiss time, so any change made while the dialog was open
        // is kept.
        recordingFragment.mRecordViewHolder.setViewStatus(recordingFragment.mRecordViewHolder.getRecordStatus());
    }

    @Override
    public void onDialogViewCreated() {
        recordingFragment.mRecordViewHolder.setViewStatus(3);
    }
}
