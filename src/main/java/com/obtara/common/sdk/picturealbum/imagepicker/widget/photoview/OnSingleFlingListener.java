/*
 * Declares a fling callback taking two MotionEvents and velocities, returning whether the
 * implementer handled it.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.widget.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
