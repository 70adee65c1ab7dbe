/*
 * Contract for a card playback host: an optional video container, a non-null card bean, a settable
 * integer play state, and stop.
 */
package com.obtara.module.claw.weex.componet;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obtara.module.claw.audiofeed.abs.AbsCardBean;

public interface CardPlayerHost {
    @Nullable
    FrameLayout getVideoContainer();

    @NonNull
    AbsCardBean getAbsCardBean();

    int getPlayState();

    void setPlayState(int playState);

    void stop();
}
