/*
 * Callbacks through which the mixers report audio permission checks, channel joins, speaker
 * volumes, record progress and completion.
 */
package com.obtara.module.room.audiomixing;

import io.agora.rtc.IRtcEngineEventHandler;

public interface RecordingListener {
    void checkSelfAudioPermission();

    void joinChannelSuccess(String channel, int uid, int elapsed);

    void audioVolumeWave(IRtcEngineEventHandler.AudioVolumeInfo[] speakers);

    void onRecordFinish(boolean result);

    void onRecordProgress(int micId, int pos, int length);
}
