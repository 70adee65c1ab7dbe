package com.tortavio.songstudio.record.mutedetector;

/** Result of checking a recorded audio file for a voice: fine, or (nearly) mute. */
public interface OnCheckAudioMuteListener {
    void onSuccess();

    void onFail();
}
