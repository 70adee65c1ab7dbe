package com.obtara.module.claw.audiofeed.utils;

/**
 * Switches of the feed's auto play.
 */
public class AudioFeedUtils {
    /** When set, the online and follow tabs of the home page do not auto play. Off unless set. */
    public static boolean disableTabAutoPlay;
}
