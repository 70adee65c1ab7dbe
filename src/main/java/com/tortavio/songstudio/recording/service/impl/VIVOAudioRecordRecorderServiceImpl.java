/*
 * Provides a shared recorder that reads samples straight from the inherited AudioRecord; it
 * returns 0 when there is no AudioRecord or when a read throws, after printing the exception.
 */
package com.tortavio.songstudio.recording.service.impl;

import java.nio.ByteBuffer;

/**
 * Reads recorded samples directly from the Java AudioRecord.
 */

public class VIVOAudioRecordRecorderServiceImpl extends AudioRecordRecorderServiceImpl {

	private final static VIVOAudioRecordRecorderServiceImpl instance =
			new VIVOAudioRecordRecorderServiceImpl();

	private VIVOAudioRecordRecorderServiceImpl() {
	}

	public static VIVOAudioRecordRecorderServiceImpl getInstance() {
		return instance;
	}

	@Override
	protected int getAudioRecordBuffer(int bufferSize, short[] recordSamples) {
		int result = 0;
		try {
			if (audioRecord != null) {
				result = audioRecord.read(recordSamples, 0, bufferSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected int getAudioRecordByteBuffer(final int bufferSize,final ByteBuffer inputCachedByteBuffer) {
		int result = 0;
		try {
			if (audioRecord != null) {
				// The buffer is rewound before each read, and the byte count is halved into
				// shorts, so a 4096-byte read returns 2048.
				inputCachedByteBuffer.position(0);
				result = (audioRecord.read(inputCachedByteBuffer, bufferSize)>>1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
