/*
 * Recorder contract: start, stop returning the length, the saved message, and deleting the
 * recorded file.
 */
package com.obtara.module.im.message.voice;

import com.obtara.module.im.message.models.VoiceMessage;

public interface VoiceRecorder {

    void startRecording() throws Exception;

    int stopRecording();

    VoiceMessage getMessage();

    boolean isRecording();

    void deleteFile();
}
