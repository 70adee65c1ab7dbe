/*
 * Event type carrying a single liked flag set at construction.
 */
package com.obtara.module.claw.social.event;

public class LikeEvent {
    public boolean liked;

    public LikeEvent(boolean liked) {
        this.liked = liked;
    }
}
