/*
 * Receives recording events: speaker volume levels, an audio permission check, joining a channel,
 * the end of a recording, and progress with its duration.
 */
package com.obtara.module.room.agora;

import io.agora.rtc.IRtcEngineEventHandler;

public interface RecordCallback {
    void audioVolumeWave(IRtcEngineEventHandler.AudioVolumeInfo[] audioVolumeInfos);

    void checkSelfAudioPermission();

    void joinChannelSuccess(String channel, int uid, int elapsed);

    void onRecordFinish(boolean playing);

    void onRecordProgress(int stageId, int currentTime, int duration);
}
