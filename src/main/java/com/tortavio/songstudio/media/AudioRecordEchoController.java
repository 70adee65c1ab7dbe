/*
 * Forwards stopRecording, startRecording and createAudioRecorder to NativeEngine.v with this
 * object, an "AudioRecordEchoController.<method>" label and, for createAudioRecorder, the PCM
 * path, after class initialization has called SongstudioInitor.loadSongstudioLibrary.
 */
package com.tortavio.songstudio.media;

import com.tortavio.songstudio.SongstudioInitor;

public class AudioRecordEchoController {
    static {
        SongstudioInitor.loadSongstudioLibrary();
    }

    public void stopRecording() { com.tortavio.songstudio.NativeEngine.v(this, "AudioRecordEchoController.stopRecording"); }

    public void startRecording() { com.tortavio.songstudio.NativeEngine.v(this, "AudioRecordEchoController.startRecording"); }

    public void createAudioRecorder(String savePcmPath) { com.tortavio.songstudio.NativeEngine.v(this, "AudioRecordEchoController.createAudioRecorder", savePcmPath); }
}
