package com.tortavio.songstudio.recording;

/** How the voice is recorded: Android's AudioRecord, the native OpenSL/AAudio paths, Samsung's earphone path or the short-video recorder. */
public enum RecordingImplType {
    ANDROID_PLATFORM,
    NATIVE_OPENSL,
    NATIVE_AAUDIO,
    SAMSUNG_EARPHONE_PLATFORM,
    ANDROID_PLATFORM_SHORTVIDEO
}
