/*
 * Handles live unaccompanied singing. No player is used, so only the parent's recorder is started,
 * and setup adds opening the Songstudio live publisher without the chorus flag. Audio effects go
 * to Songstudio.setLiveAudioEffect.
 */
package com.tortavio.songstudio.recording;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.exception.InitLivePublisherFailException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;

/**
 * 
 * 现场清唱模式
 * 
 *
 */
public class LiveUnAccomRecordingStudio extends UnAccomRecordingStudio {
	private String publishUrl;
	/**
	 * The constructor replaces this default; audioChannels is never changed by this class and
	 * stays 2.
	 */
	private int bitRate = 64000;// bit rate 64k
	private int audioChannels = 2;


	public LiveUnAccomRecordingStudio(RecordingImplType recordingImplType,String publishUrl,int bitRate) {
		super(recordingImplType);
		this.publishUrl = publishUrl;
		this.bitRate = bitRate;
	}

	@Override
	public void destroyRecordingResource() {
		super.destroyRecordingResource();

	}

	@Override
	public void initRecordingResource() throws RecordingStudioException {
		super.initRecordingResource();
		// The publisher is opened after the parent's setup; a negative result destroys it and
		// throws.
		int ret = Songstudio.getInstance().initLivePublisher(publishUrl, bitRate, audioChannels,
				AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ, false);
		if (ret < 0) {
			Songstudio.getInstance().destroyLivePublisher();
			throw new InitLivePublisherFailException();
		}
	}

	@Override
	public void setAudioEffect(AudioEffect audioEffect) {
		Songstudio.getInstance().setLiveAudioEffect(audioEffect);
	}

	@Override
	public void startRecording(String originalFilePath, String cacheRecordRawPath,
			String extraRecordParameter, AudioEffect audioEffect) throws RecordingStudioException {
		this.recordRawPath = cacheRecordRawPath;
		try {
			// Only the recorder is started; any exception becomes StartRecordingException and the
			// engine is not told to start.
			recorderService.start(); 
		} catch (Exception e) {
			throw new StartRecordingException();
		}
		// Uses the regular startRecording path, not the live one: an empty string stands where the
		// accompanied studio passes path, the flag is true, and the accompaniment rate is 0
		// because no player exists here.
		Songstudio.getInstance().startRecording(isNeedVocalDetect, "", originalFilePath,
				cacheRecordRawPath, extraRecordParameter, true, 0,
				recorderService.getSampleRate(), audioEffect);
	}
}
