package com.obtara.module.claw.audiofeed.utils;

/**
 * Declares no members, so it offers nothing to call.
 */
public class AudioFeedUtils {
}
