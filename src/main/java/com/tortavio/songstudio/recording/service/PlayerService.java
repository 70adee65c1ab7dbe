/*
 * Contract for a player. It covers playback control (start, pause, stop, seek and volume) and
 * queries for playing, paused, break and position state. It sets up data sources for audio alone
 * or with video, optionally from a start offset, using an effect id or an AudioEffect. It also
 * accepts a record mode, a music-source flag, a video preview callback and a Handler. Nested
 * interfaces declare the prepared and completion callbacks.
 */
package com.tortavio.songstudio.recording.service;

import android.os.Handler;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.player.accompany.StartOffsetParams;
import com.tortavio.songstudio.recording.MusicSourceFlag;
import com.tortavio.songstudio.recording.camera.preview.VideoRecordingPreviewService2;

public interface PlayerService {
	void start();
	void pause();
	boolean isPlaying();
	boolean isPaused();
	boolean hasPlayBreak();

	void seekPosition(float progress, float startProgress, float endProgress);

	int getPlayerCurrentTimeMills();
	int getAccompanySampleRate();
	void stop();

	void setVolume(float leftVolume, float rightVolume);
	void setRecordMode(RecorderService.RecordMode recordMode);

	public static final int UPDATE_PLAY_VOICE_PROGRESS = 730;
	
	public interface OnPreparedListener{
		void onPrepared();
	}
	
	public interface OnCompletionListener{
		void onCompletion();
	}

	void setHandler(Handler mHandler);

	boolean isStartOffset();

	void setMusicSourceFlag(MusicSourceFlag flag);

	void setVideoServiceCallback(VideoRecordingPreviewService2 videoRecordingPreviewService2);

	void setAdditionVideoDataSource(String path, AudioEffect audioEffect);

	void setAdditionVideoDataSource(String videoPath, String audioPath, AudioEffect audioEffect, float voiceVolume);
	/**
	 * The overloads differ only in an added video path; the FromPosition variants add
	 * StartOffsetParams to the same arguments.
	 */
	boolean setAudioDataSource(String path,int effectId);

	boolean setAudioDataSource(String path, String videoPath,int effectId);

    boolean setAudioDataSourceFromPosition(String path, int effectId, StartOffsetParams startOffsetParams);
	boolean setAudioDataSourceFromPosition(String url, String videoPathString, int effectId, StartOffsetParams startOffsetParams);

	void setAudioEffect(AudioEffect audioEffect);

	void setVivoHardware(boolean isVivoHardware);
}
