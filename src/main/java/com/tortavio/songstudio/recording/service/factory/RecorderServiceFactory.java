/*
 * Maps a recording backend type to its recorder service. Unlike the player factory, it builds
 * nothing itself and returns whatever each implementation's getInstance gives. A type with no case
 * here, such as ANDROID_PLATFORM_SHORTVIDEO, leaves the result null.
 */
package com.tortavio.songstudio.recording.service.factory;

import com.tortavio.songstudio.recording.RecordingImplType;
import com.tortavio.songstudio.recording.service.RecorderService;
import com.tortavio.songstudio.recording.service.impl.AAudioEchoRecorderServiceImpl;
import com.tortavio.songstudio.recording.service.impl.AudioRecordRecorderServiceImpl;
import com.tortavio.songstudio.recording.service.impl.OpenSLEchoRecorderServiceImpl;
import com.tortavio.songstudio.recording.service.impl.SamsungAudioRecordRecorderServiceImpl;

public class RecorderServiceFactory {
	private static RecorderServiceFactory instance = new RecorderServiceFactory();

	public static RecorderServiceFactory getInstance() {
		return instance;
	}

	private RecorderServiceFactory() {

	}

	public RecorderService getRecorderService(RecordingImplType recordingImplType) {
		RecorderService recorderService = null;
		switch (recordingImplType) {
		case ANDROID_PLATFORM: {
			recorderService = AudioRecordRecorderServiceImpl.getInstance();
			break;
		}
		case NATIVE_OPENSL: {
			recorderService = OpenSLEchoRecorderServiceImpl.getInstance();
			break;
		}
		case NATIVE_AAUDIO: {
			recorderService = AAudioEchoRecorderServiceImpl.getInstance();
			break;
		}
		// The Samsung earphone type gets its own recorder here, while the player factory gives it
		// the same player as ANDROID_PLATFORM.
		case SAMSUNG_EARPHONE_PLATFORM:{
			recorderService=SamsungAudioRecordRecorderServiceImpl.getInstance();
			break;
		}
		}
		return recorderService;

	}
}
