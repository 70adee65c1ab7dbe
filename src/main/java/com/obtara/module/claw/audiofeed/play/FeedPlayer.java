/*
 * Contract for a playable feed card that exposes its card data and its video container.
 */
package com.obtara.module.claw.audiofeed.play;

import android.widget.FrameLayout;

import com.obtara.module.claw.audiofeed.abs.AbsCardBean;

public interface FeedPlayer {
    void play();

    void stop();

    AbsCardBean getAbsCardBean();

    FrameLayout getVideoContainer();
}
