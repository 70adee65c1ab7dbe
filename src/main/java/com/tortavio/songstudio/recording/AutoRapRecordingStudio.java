/*
 * Drives an unaccompanied rap recording: initRecordingResource gets a recorder service from the
 * factory for the implementation type, gives it default metadata and initializes its processor;
 * startRecording then starts that service and passes the output path and the service's sample rate
 * to the Songstudio singleton. Status queries and pause go to the shared recorderService field and
 * report false or do nothing while it is null, so clearing it in destroyRecordingResource returns
 * the studio to that idle state. initRecordingResource must run before startRecording, which uses
 * the service without a null check.
 */
package com.tortavio.songstudio.recording;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.exception.InitRecorderFailException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.exception.StartRecordingException;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.recording.service.factory.RecorderServiceFactory;

public class AutoRapRecordingStudio extends UnAccomRecordingStudio {

	public AutoRapRecordingStudio(RecordingImplType recordingImplType) {
		super(recordingImplType);
	}

	@Override
	public void destroyRecordingResource(boolean lowApiOptimizeFlag) {
		if (recorderService != null) {
			recorderService.stop();
			recorderService.destoryAudioRecorderProcessor();
			recorderService = null;
		}
	}

	@Override
	protected RecorderService.RecordMode getRecordMode() {
		return RecorderService.RecordMode.UNACCOM_AUDIO;
	}

	@Override
	public int getAccompanySampleRate() {
		// Always 0, because this studio creates no accompaniment player whose rate could be
		// reported.
		return 0;
	}

	@Override
	public void initRecordingResource() throws RecordingStudioException {
		recorderService = RecorderServiceFactory.getInstance()
				.getRecorderService(recordingImplType);
		recorderService.initMetaData(getRecordExtraMetaDataDefault());
		// A false result aborts setup with InitRecorderFailException before the record mode is
		// set.
		if (!recorderService.initAudioRecorderProcessor()) {
			throw new InitRecorderFailException();
		}
		initRecordMode();
	}

	@Override
	public boolean isPaused() {
		return recorderService != null ? recorderService.isPaused() : false;
	}

	@Override
	public boolean isStart() {
		return recorderService != null ? recorderService.isStart() : false;
	}

	@Override
	public boolean isStartOffset() {
		return false;
	}

	@Override
	public void pause() {
		if (recorderService != null) {
			recorderService.pause();
		}
	}

	@Override
	public void seekPosition(float originalDurationTime,
			float originalSeekPercent, float originalFadeStartPosition) {
		if (recorderService != null) {
			// All three arguments are ignored; with nothing to reposition, seeking only resumes
			// the recorder.
			recorderService.continueRecord();
		}
	}

	@Override
	public void startRecording(String songId, String audioPath,
			String videoPath, AudioEffect audioEffect)
			throws RecordingStudioException {
		this.recordRawPath = audioPath;
		try {
			recorderService.start();
		} catch (Exception e) {
			throw new StartRecordingException();
		}
		Songstudio.getInstance().startAutoRapRecording(isNeedVocalDetect, "",
				songId, recordRawPath, videoPath, true, 0,
				recorderService.getSampleRate(), audioEffect);
	}

}
