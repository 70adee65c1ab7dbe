package com.tortavio.songstudio.media;

import com.tortavio.songstudio.SongstudioInitor;

public class AudioRecordEchoController {
    static {
        // Loads the native library when the class initialises, before any native method here can
        // run.
        SongstudioInitor.loadSongstudioLibrary();
    }

    public native void stopRecording();

    public native void startRecording();

    public native void createAudioRecorder(String savePcmPath);
}
