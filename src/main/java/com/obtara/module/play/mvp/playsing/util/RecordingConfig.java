/*
 * Holds a mutable, globally shared recording implementation type, initially the Android platform
 * one.
 */
package com.obtara.module.play.mvp.playsing.util;

import com.tortavio.songstudio.recording.RecordingImplType;

/**
 * 录音底层配置
 */
public class RecordingConfig {
    public static RecordingImplType implType = RecordingImplType.ANDROID_PLATFORM;
}
