/*
 * Contract for list holders that can autoplay: they expose their card state, start and stop
 * playback, and provide the container whose on-screen position is measured.
 */
package com.obtara.module.play.topic.autoplay;

import android.view.View;

public interface AutoPlayable {

    PlayableCard getCardBean();

    void play();

    void stop();

    View getVideoContainer();
}
