/*
 * Does the same job for the module's own BaseDialogFragment. It sets the record view holder to
 * state 3 when the dialog view is created, and restores a progress-derived state on dismiss.
 */
package com.obtara.module.play.mvp.playsing.shootvideo;

import com.obtara.module.play.mvp.playsing.fragment.BaseDialogFragment;

class ShortVideoDialogListener implements BaseDialogFragment.DialogStateListener {
    final ShortVideoRecordingFragment fragment;

    ShortVideoDialogListener(ShortVideoRecordingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogDismiss() {
        fragment.mRecordViewHolder.setState(fragment.mRecordViewHolder.resolveStateByProgress());
    }

    @Override
    public void onDialogViewCreated() {
        fragment.mRecordViewHolder.setState(3);
    }
}
