/*
 * Declares an empty class with no fields or methods.
 */
package com.obtara.module.claw.audiofeed.utils;

public class Placeholder {
}
