/*
 * Reports whether a card's play state is one of three active codes; the helper sends 4 while
 * buffering and 6 when ready to play.
 */
package com.obtara.module.play.topic.autoplay;

public final class PlayStateUtils {

    public static boolean isActiveState(PlayableCard playableCard) {
        return playableCard.getPlayState() == 1 ||
                playableCard.getPlayState() == 6 ||
                playableCard.getPlayState() == 4;
    }

}
