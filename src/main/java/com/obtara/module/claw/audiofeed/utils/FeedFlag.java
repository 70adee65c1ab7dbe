/*
 * Holds one global switch, false until other code sets it.
 */
package com.obtara.module.claw.audiofeed.utils;

public class FeedFlag {
    public static boolean enabled = false;
}
