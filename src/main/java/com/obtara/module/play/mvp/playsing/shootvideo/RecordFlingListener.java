/*
 * Turns a mostly horizontal fling into a one-page move on the fragment's view flipper. A fling
 * first checks for a patched override, is then filtered by direction and vertical drift, sets
 * mirrored slide animations, flips back or forward, and reports the new child to the flipper's
 * item-selected listener.
 */
package com.obtara.module.play.mvp.playsing.shootvideo;

import android.animation.ObjectAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.play.R;

public class RecordFlingListener extends GestureDetector.SimpleOnGestureListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Its record view holder supplies the flipper, so the holder must exist before a fling
     * arrives.
     */
    final ShortVideoRecordingFragment fragment;

    RecordFlingListener(ShortVideoRecordingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // When a Robust patch handles this method, its result is returned and the body is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{e1, e2, new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 23168, new Class[]{MotionEvent.class, MotionEvent.class, Float.TYPE, Float.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // A missing event, or more vertical than horizontal speed, leaves the fling unhandled;
        // velocityX -300 with velocityY 900 returns false.
        if (e1 == null || e2 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
            return false;
        }
        // Vertical drift beyond this dimension's pixel size also means no page swipe.
        if (Math.abs(e1.getY() - e2.getY()) > ResourceUtils.getDimenPixelSize(R.dimen.dimen_150_dip)) {
            return false;
        }
        // Positive velocityX is a rightward swipe: with width 1080 the incoming view slides from
        // -1080 to 0 and the outgoing one from 0 to 1080.
        if (velocityX > 0) {
            fragment.mRecordViewHolder.viewFlipper.setInAnimation(
                    ObjectAnimator.ofFloat(null, "translationX", -fragment.mRecordViewHolder.viewFlipper.getWidth(),
                            0));
            fragment.mRecordViewHolder.viewFlipper.setOutAnimation(
                    ObjectAnimator.ofFloat(null, "translationX", 0,
                            fragment.mRecordViewHolder.viewFlipper.getWidth()));
            fragment.mRecordViewHolder.viewFlipper.showPrevious();
        } else {
            // Otherwise the slides mirror and the flipper steps forward.
            fragment.mRecordViewHolder.viewFlipper.setInAnimation(
                    ObjectAnimator.ofFloat(null, "translationX", fragment.mRecordViewHolder.viewFlipper.getWidth(),
                            0));
            fragment.mRecordViewHolder.viewFlipper.setOutAnimation(
                    ObjectAnimator.ofFloat(null, "translationX", 0,
                            -fragment.mRecordViewHolder.viewFlipper.getWidth()));
            fragment.mRecordViewHolder.viewFlipper.showNext();
        }
        // The listener is called by hand with the shown child's index as both position and id, so
        // it must already be set.
        fragment.mRecordViewHolder.viewFlipper.getOnItemSelectedListener()
                .onItemSelected(fragment.mRecordViewHolder.viewFlipper,
                        fragment.mRecordViewHolder.viewFlipper.getCurrentView(),
                        fragment.mRecordViewHolder.viewFlipper.getDisplayedChild(),
                        fragment.mRecordViewHolder.viewFlipper.getDisplayedChild());

        return true;
    }
}
