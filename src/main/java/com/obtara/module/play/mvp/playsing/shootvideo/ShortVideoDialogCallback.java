/*
 * Keeps the fragment's record view holder in step with a dialog. The holder is in state 3 while
 * the dialog's view exists, and on dismiss it gets a state recomputed from recording progress.
 */
package com.obtara.module.play.mvp.playsing.shootvideo;

import com.jess.arms.base.BaseDialogFragment;

class ShortVideoDialogCallback implements BaseDialogFragment.DialogStateChangeListener {
    final ShortVideoRecordingFragment fragment;

    ShortVideoDialogCallback(ShortVideoRecordingFragment fragment) {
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
