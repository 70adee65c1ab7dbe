/*
 * Holds two static boolean flags, visible and enabled, both false until set.
 */
package com.obtara.module.claw.audiofeed.utils;

public class FeedFlags {
    public static boolean visible;
    public static boolean enabled;
}
