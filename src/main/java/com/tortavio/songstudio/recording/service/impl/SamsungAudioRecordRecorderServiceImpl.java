package com.tortavio.songstudio.recording.service.impl;

/** Recorder used with Samsung's earphone monitoring; it records as the platform recorder does. */
public class SamsungAudioRecordRecorderServiceImpl extends AudioRecordRecorderServiceImpl {
    private static final SamsungAudioRecordRecorderServiceImpl instance = new SamsungAudioRecordRecorderServiceImpl();

    private SamsungAudioRecordRecorderServiceImpl() {
    }

    public static SamsungAudioRecordRecorderServiceImpl getInstance() {
        return instance;
    }
}
