/*
 * Holds a mutable, process-wide default recording implementation, which starts as the Android
 * platform type.
 */
package com.obtara.module.play.mvp.playsing.util;

import com.tortavio.songstudio.recording.RecordingImplType;

public class RecordingImplTypeHolder {
    public static RecordingImplType defaultImplType = RecordingImplType.ANDROID_PLATFORM;
}
