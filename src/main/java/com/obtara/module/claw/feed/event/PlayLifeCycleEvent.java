package com.obtara.module.claw.feed.event;

/**
 * Bus event from the discover page to its cards that play media: the page's lifecycle (resume,
 * pause, stop, destroy, refresh), whether the top card is on screen, and the video commands.
 */
public class PlayLifeCycleEvent {
    public static final int RESUME = 1;
    public static final int PAUSE = 2;
    public static final int STOP = 3;
    public static final int DESTROY = 4;
    public static final int REFRESH = 5;
    public static final int TOP_ITEM_VISIBLE = 6;
    public static final int TOP_ITEM_HIDDEN = 7;
    public static final int VIDEO_REFRESH = 10;
    public static final int VIDEO_PLAY = 11;
    public static final int VIDEO_SCROLL_PLAY = 12;
    public static final int VIDEO_MANUAL_PLAY = 13;
    public static final int VIDEO_PAUSE = 14;
    public static final int VIDEO_PLAY_OR_PAUSE = 15;

    private final int action;

    public PlayLifeCycleEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
