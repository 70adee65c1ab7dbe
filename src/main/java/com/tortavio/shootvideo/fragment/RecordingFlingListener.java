/*
 * Turns horizontal flings on the recording screen into page changes of the fragment's item
 * switcher. Flings that are more vertical than horizontal, or that drift too far vertically, are
 * ignored. An accepted fling picks a direction from the sign of the X velocity, sets matching
 * slide animators, moves one child and then calls the switcher's item-selected listener by hand.
 */
package com.tortavio.shootvideo.fragment;

import android.animation.ObjectAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.ktv.R;

public class RecordingFlingListener extends GestureDetector.SimpleOnGestureListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The recording fragment.
     */
    final ShortVideoRecordingFragment recordingFragment;

    /**
     * Instantiates a new Fling listener.
     *
     * @param shootingHolder the recording fragment
     */
    RecordingFlingListener(ShortVideoRecordingFragment shootingHolder) {
        this.recordingFragment = shootingHolder;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // When a Robust patch is registered in changeQuickRedirect, its boolean result is returned
        // and the code below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 4120, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Without both events the vertical drift cannot be measured, so no fling is reported.
        if (e1 == null || e2 == null) return false;

        // Example: velocityX 300 and velocityY -500 compares 300 < 500, so the gesture counts as
        // vertical and is not consumed.
        if (Math.abs(velocityX) < Math.abs(velocityY)) { // 竖直滑动，不处理
            return false;
        }

        if (Math.abs(e1.getY() - e2.getY()) > ResourceUtils.getDimenPixelSize(R.dimen.dimen_150_dip)) { // 头尾Y轴距离太远，不处理
            return false;
        }

        // A positive X velocity means the finger moved right. The previous child then slides in
        // from the left: with a width of 1080 px it goes from translationX -1080 to 0, while the
        // old view goes from 0 to 1080.
        boolean slideToLeft = velocityX > 0;
        if (slideToLeft) {
            recordingFragment.mRecordViewHolder.itemSwitcher.setInAnimation(ObjectAnimator.ofFloat(null, "translationX", -recordingFragment.mRecordViewHolder.itemSwitcher.getWidth(), 0));
            recordingFragment.mRecordViewHolder.itemSwitcher.setOutAnimation(ObjectAnimator.ofFloat(null, "translationX", 0, recordingFragment.mRecordViewHolder.itemSwitcher.getWidth()));
            recordingFragment.mRecordViewHolder.itemSwitcher.showPrevious();
        } else {
            recordingFragment.mRecordViewHolder.itemSwitcher.setInAnimation(ObjectAnimator.ofFloat(null, "translationX", recordingFragment.mRecordViewHolder.itemSwitcher.getWidth(), 0));
            recordingFragment.mRecordViewHolder.itemSwitcher.setOutAnimation(ObjectAnimator.ofFloat(null, "translationX", 0, -recordingFragment.mRecordViewHolder.itemSwitcher.getWidth()));
            recordingFragment.mRecordViewHolder.itemSwitcher.showNext();
        }
        // 对滑动监听器手动触发
        recordingFragment.mRecordViewHolder.itemSwitcher.getOnItemSelectedListener()
                .onItemSelected(recordingFragment.mRecordViewHolder.itemSwitcher, recordingFragment.mRecordViewHolder.itemSwitcher.getCurrentView(),
                recordingFragment.mRecordViewHolder.itemSwitcher.getDisplayedChild(), recordingFragment.mRecordViewHolder.itemSwitcher.getDisplayedChild());
        // Returning true marks the fling as handled.
        return true;
    }
}
