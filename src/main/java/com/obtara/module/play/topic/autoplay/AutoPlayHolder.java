/*
 * Exposes a card's video view, play and stop controls, and its card data.
 */
package com.obtara.module.play.topic.autoplay;

import android.view.View;

public interface AutoPlayHolder {
    View getVideoContainer();

    void play();

    void stop();

    PlayableCard getCardBean();
}
