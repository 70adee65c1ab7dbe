package com.obtara.module.claw.audiofeed.utils;

/**
 * Event bus message: the feed lists start playing the visible work again.
 */
public class AutoPlayEvent {
}
