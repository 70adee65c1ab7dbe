/*
 * Reports no support: isSupported returns false for any context.
 */
package com.obtara.module.play.mvp.playsing.record.recording.controller;

import android.content.Context;

public class DefaultAudioSupport {
    public static boolean isSupported(Context context) {
        return false;
    }
}
