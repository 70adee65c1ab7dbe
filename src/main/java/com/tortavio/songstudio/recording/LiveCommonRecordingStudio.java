/*
 * Extends accompanied recording with live publishing. After the parent's setup it opens the
 * Songstudio live publisher, and starting a recording goes to the engine's live path instead of
 * the plain one. If the publisher fails to open, or either service fails to start, the publisher
 * is destroyed before the exception propagates.
 */
package com.tortavio.songstudio.recording;

import android.os.Handler;
import android.util.Log;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.exception.InitLivePublisherFailException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;

/**
 * 现场混音模式
 * 
 * 
 * 
 */
public class LiveCommonRecordingStudio extends CommonRecordingStudio {
	protected String publishUrl;
	/**
	 * The constructor replaces this default; audioChannels is never changed by this class and
	 * stays 2.
	 */
	protected int bitRate = 64000;

	protected int audioChannels = 2;
	protected boolean isChorus;

	public LiveCommonRecordingStudio(PlayerService.OnCompletionListener onComletionListener,
			RecordingImplType recordingImplType, Handler mTimeHandler, String path,
			String originalSongPath, String publishUrl, int bitRate, boolean isChorus) {
		super(onComletionListener, recordingImplType, mTimeHandler, path, originalSongPath);
		this.publishUrl = publishUrl;
		this.bitRate = bitRate;
		this.isChorus = isChorus;
	}

	@Override
	public int calRecordDuration() {
		// Returns the play position in ms while the player is playing, and -1 otherwise.
		return playerService != null && playerService.isPlaying() ? playerService
				.getPlayerCurrentTimeMills() : -1;
	}

	@Override
	public void destroyRecordingResource() {
		super.destroyRecordingResource();

	}

	@Override
	public void initRecordingResource() throws RecordingStudioException {
		// Parent resources are set up first, so if the publisher then fails, the player and
		// recorder are already initialized.
		super.initRecordingResource();
		Log.d("jz", this.getClass() + "  initRecordingResource()...enter");
		int ret = Songstudio.getInstance().initLivePublisher(publishUrl, bitRate, audioChannels,
				AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ, isChorus);
		// A negative return means failure; 0 or any higher value is accepted.
		if (ret < 0) {
			Songstudio.getInstance().destroyLivePublisher();
			throw new InitLivePublisherFailException();
		}
	}

	@Override
	public void startRecording(String originalFilePath, String cacheRecordRawPath,
			String extraRecordParameter, AudioEffect audioEffect) throws RecordingStudioException {
		this.recordRawPath = cacheRecordRawPath;
		try {
			playerService.start();
			recorderService.start();
		} catch (Exception e) {
			Songstudio.getInstance().destroyLivePublisher();
			throw new StartRecordingException();
		}
		// Unlike the parent, this passes the fixed recorder constant rather than the recorder's
		// reported rate, and it sets no pitch-correction vocal path.
		Songstudio.getInstance().startLiveRecording(originalFilePath, cacheRecordRawPath,
				extraRecordParameter, false, playerService.getAccompanySampleRate(),
				AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ, audioEffect);
	}

}
