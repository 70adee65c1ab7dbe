/*
 * Sets up live publishing with device-specific player and recorder services. initRecordingResource
 * builds an anonymous player whose completion goes to the listener held by the parent, attaches
 * the time handler, takes the recorder singleton, and runs the parent's recorder, player and
 * record-mode setup. Only after those steps does it start the live publisher through Songstudio,
 * using the channel count, bitrate and URL held by the parent and a fixed sample rate.
 */
package com.tortavio.songstudio.recording;

import android.os.Handler;
import android.util.Log;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.recording.exception.InitLivePublisherFailException;
import com.tortavio.songstudio.recording.exception.RecordingStudioException;
import com.tortavio.songstudio.recording.service.PlayerService;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.recording.service.impl.VIVOAudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.recording.service.impl.ViVOAudioTrackPlayerServiceImpl;

public class VIVOLiveCommonRecordingStudio extends LiveCommonRecordingStudio {
	
	public VIVOLiveCommonRecordingStudio(PlayerService.OnCompletionListener listener,
			RecordingImplType recordingImplType, Handler mTimeHandler,
			String vocalPath, String accompanyPath, String recordUrl,
			int averageBps, boolean isChorus) {
		super(listener, recordingImplType, mTimeHandler, vocalPath,
				accompanyPath, recordUrl, averageBps, isChorus);
	}
	
	@Override
	public void initRecordingResource() throws RecordingStudioException {
		Log.d("jz", String.valueOf(VIVOLiveCommonRecordingStudio.class) + "  initRecordingResource()...enter");
		playerService = new ViVOAudioTrackPlayerServiceImpl() {

			@Override
			public void onPrepared() {}

			@Override
			public void onCompletion() {
				VIVOLiveCommonRecordingStudio.this.onComletionListener.onCompletion();
			}
		};

		playerService.setHandler(mTimeHandler);
		recorderService = VIVOAudioRecordRecorderServiceImpl.getInstance();
		initializeRecorder();
		initializePlayer();
		initRecordMode();
		// A negative result means the publisher failed to start, so it is destroyed before
		// InitLivePublisherFailException propagates.
		if (Songstudio.getInstance().initLivePublisher(publishUrl, bitRate,
				audioChannels, AudioRecordRecorderServiceImpl.SAMPLE_RATE_IN_HZ, isChorus) < 0) {
			Songstudio.getInstance().destroyLivePublisher();
			throw new InitLivePublisherFailException();
		}
	}

}
