/*
 * Wraps a URL and an optional tag into the PlayerMessage that the queue delivers for playback.
 */
package com.obtara.module.claw.audiofeed.play;

import com.obtara.common.sdk.player.PlayerMessage;

public class PlayItemFactory {

    public static PlayerMessage create(String url, Object tag) {
        return new PlayerMessage(url, tag);
    }

}
