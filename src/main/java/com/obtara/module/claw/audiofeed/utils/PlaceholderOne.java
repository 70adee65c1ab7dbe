/*
 * Declares an empty public class with no fields or methods.
 */
package com.obtara.module.claw.audiofeed.utils;

public class PlaceholderOne {
}
