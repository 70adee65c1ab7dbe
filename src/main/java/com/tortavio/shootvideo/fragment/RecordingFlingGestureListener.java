/*
 * Turns horizontal flings on the recording screen into page changes on the record view holder's
 * view flipper. A fling is ignored and returns false when it is more vertical than horizontal, or
 * when its vertical travel exceeds the 150dip dimension. Otherwise the flipper slides to the
 * previous child for a rightward fling and to the next child for a leftward one. Then the
 * flipper's item-selected listener is called with the new child.
 */
package com.tortavio.shootvideo.fragment;

import android.animation.ObjectAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.ktv.R;

class RecordingFlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ShortVideoRecordingFragment recordingFragment;

    RecordingFlingGestureListener(ShortVideoRecordingFragment shortVideoRecordingFragment) {
        this.recordingFragment = shortVideoRecordingFragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // If either event is missing, the method returns false and leaves the fling unconsumed.
        if (e1 == null || e2 == null) return false;

        if (Math.abs(velocityX) < Math.abs(velocityY)) {
            return false; // 只监控横向滑动
        }
        // The vertical distance between the first and last touch points. Its sign is dropped by
        // the check below, so 200px up or down both fail a 150dip limit at 1x density.
        final float height = e1.getY() - e2.getY();
        // 只监控差值较小的
        if (Math.abs(height) > ResourceUtils.getDimension(R.dimen.dimen_150_dip)) {
            return false;
        }

        // A positive velocityX is a rightward fling. The new child enters from the left and the
        // old one leaves to the right. For a 1080px flipper the animations run -1080→0 and 0→1080,
        // and the else branch mirrors this.
        if (velocityX > 0) {
            recordingFragment.mRecordViewHolder.viewFlipper.setInAnimation(ObjectAnimator.ofFloat(null, "translationX",
                    -recordingFragment.mRecordViewHolder.viewFlipper.getWidth(), 0));
            recordingFragment.mRecordViewHolder.viewFlipper.setOutAnimation(ObjectAnimator.ofFloat(null, "translationX",
                    0, recordingFragment.mRecordViewHolder.viewFlipper.getWidth()));
            recordingFragment.mRecordViewHolder.viewFlipper.showPrevious();
        } else {
            recordingFragment.mRecordViewHolder.viewFlipper.setInAnimation(ObjectAnimator.ofFloat(null, "translationX",
                    recordingFragment.mRecordViewHolder.viewFlipper.getWidth(), 0));
            recordingFragment.mRecordViewHolder.viewFlipper.setOutAnimation(ObjectAnimator.ofFloat(null, "translationX",
                    0, -recordingFragment.mRecordViewHolder.viewFlipper.getWidth()));
            recordingFragment.mRecordViewHolder.viewFlipper.showNext();
        }
        // The item-selected listener is called directly, with the displayed child index as both
        // position and id. getOnItemSelectedListener() must not return null here.
        recordingFragment.mRecordViewHolder.viewFlipper.getOnItemSelectedListener().onItemSelected(recordingFragment.mRecordViewHolder.viewFlipper,
                recordingFragment.mRecordViewHolder.viewFlipper.getCurrentView(), recordingFragment.mRecordViewHolder.viewFlipper.getDisplayedChild(),
                recordingFragment.mRecordViewHolder.viewFlipper.getDisplayedChild());
        return true;
    }
}
