/*
 * Contract for a feed card that can start and stop playback and expose its video container and
 * card data.
 */
package com.obtara.module.claw.audiofeed.play;

import android.widget.FrameLayout;

import com.obtara.module.claw.audiofeed.abs.AbsCardBean;

public interface PlayableCard {
    void play();

    void stop();

    FrameLayout getVideoContainer();

    AbsCardBean getAbsCardBean();
}
