/*
 * Turns a mostly horizontal fling into a filter switch. The filter flipper slides to its previous
 * or next child, and the new child is then reported to the flipper's item-selected listener. Other
 * swipes return false, so they stay unhandled here.
 */
package com.obtara.module.play.mvp.playsing.shootvideo;

import android.animation.ObjectAnimator;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.play.R;

class ShortVideoFlingListener extends GestureDetector.SimpleOnGestureListener {
    final ShortVideoRecordingFragment fragment;

    ShortVideoFlingListener(ShortVideoRecordingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 != null && e2 != null) {
            // Declines when vertical speed is the greater one. Equal speeds still go on to the
            // drift check.
            if (Math.abs(velocityX) < Math.abs(velocityY)) {
                return false;
            } else if (Math.abs(e1.getY() - e2.getY()) > ResourceUtils.getDimensionPixelSize4(R.dimen.dimen_150_dip)) {
                return false;
            } else {
                // A positive velocityX is a rightward fling. With a 1080-pixel flipper, the
                // incoming view moves from -1080 to 0 and the outgoing one from 0 to 1080, then
                // the previous child shows. The else branch mirrors this.
                if (velocityX > 0.0F) {
                    fragment.mRecordViewHolder.filterFlipper.setInAnimation(ObjectAnimator.ofFloat(null, "translationX", new float[]{(float)(-fragment.mRecordViewHolder.filterFlipper.getWidth()), 0.0F}));
                    fragment.mRecordViewHolder.filterFlipper.setOutAnimation(ObjectAnimator.ofFloat(null, "translationX", new float[]{0.0F, (float)fragment.mRecordViewHolder.filterFlipper.getWidth()}));
                    fragment.mRecordViewHolder.filterFlipper.showPrevious();
                } else {
                    fragment.mRecordViewHolder.filterFlipper.setInAnimation(ObjectAnimator.ofFloat(null, "translationX", new float[]{(float)fragment.mRecordViewHolder.filterFlipper.getWidth(), 0.0F}));
                    fragment.mRecordViewHolder.filterFlipper.setOutAnimation(ObjectAnimator.ofFloat(null, "translationX", new float[]{0.0F, (float)(-fragment.mRecordViewHolder.filterFlipper.getWidth())}));
                    fragment.mRecordViewHolder.filterFlipper.showNext();
                }

                // Calls the listener directly, with the displayed child index as both position and
                // id. A listener must be set, or this line throws NullPointerException.
                fragment.mRecordViewHolder.filterFlipper.getOnItemSelectedListener().onItemSelected(fragment.mRecordViewHolder.filterFlipper, fragment.mRecordViewHolder.filterFlipper.getCurrentView(), fragment.mRecordViewHolder.filterFlipper.getDisplayedChild(), (long)fragment.mRecordViewHolder.filterFlipper.getDisplayedChild());
                return true;
            }
        }
        return false;
    }
}
