/*
 * Lets implementers start and stop video playback, exposing the FrameLayout container and the card
 * bean behind it.
 */
package com.obtara.module.claw.audiofeed.play;

import android.widget.FrameLayout;

import com.obtara.module.claw.audiofeed.abs.AbsCardBean;

public interface FeedVideoPlayable {
    void play();
    void stop();
    FrameLayout getVideoContainer();
    AbsCardBean getAbsCardBean();
}
