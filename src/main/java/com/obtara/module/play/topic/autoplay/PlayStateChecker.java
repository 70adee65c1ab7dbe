/*
 * Holds a single static check on a playable card's current play state.
 */
package com.obtara.module.play.topic.autoplay;

/**
 * 检验播放的卡片状态是否合法
 */

public final class PlayStateChecker {
    /**
     * Returns true only for play states 1, 6 or 4 and false for any other; a null card throws
     * NullPointerException.
     */
    public static boolean isActiveState(PlayableCard mPlayCard) {
        return mPlayCard.getPlayState() == 1
                || mPlayCard.getPlayState() == 6
                || mPlayCard.getPlayState() == 4;
    }
}
