/*
 * Provides a shared recorder that reads from the inherited AudioRecord. While hasVocal is false,
 * it reads into a private scratch array, so the caller's buffer is left untouched but the read
 * count is still returned. setHasVocal switches between the two paths.
 */
package com.tortavio.songstudio.recording.service.impl;

import java.nio.ByteBuffer;

public class ShortVideoAudioRecordRecorderServiceImpl extends AudioRecordRecorderServiceImpl {

	private final static ShortVideoAudioRecordRecorderServiceImpl instance = new ShortVideoAudioRecordRecorderServiceImpl();

	private ShortVideoAudioRecordRecorderServiceImpl() {
	}

	public static ShortVideoAudioRecordRecorderServiceImpl getInstance() {
		return instance;
	}

	/**
	 * This starts false, so recorded audio is discarded until setHasVocal(true) is called.
	 */
	private boolean hasVocal = false;

	@Override
	protected int getAudioRecordBuffer(int bufferSize, short[] recordSamples) {
		int result = 0;
		if (audioRecord != null) {
			if(hasVocal){
				result = audioRecord.read(recordSamples, 0, bufferSize);
			}else{
				if(mockAudioSamples == null){
					mockAudioSamples = new short[bufferSize];
				}
				result = audioRecord.read(mockAudioSamples, 0, bufferSize);
			}
		}
		return result;
	}

	private short[] mockAudioSamples = null;

	@Override
	protected int getAudioRecordByteBuffer(final int bufferSize,  final ByteBuffer inputCachedByteBuffer) {
		int result = 0;
		if (audioRecord != null) {
			inputCachedByteBuffer.position(0);
			if(hasVocal){
				// The read count is in bytes, and the shift turns it into shorts, so 2048 bytes
				// become 1024; the scratch path reads bufferSize>>1 shorts directly.
				result = (audioRecord.read(inputCachedByteBuffer, bufferSize)>>1);
			}else{
				if(mockAudioSamples == null){
					mockAudioSamples = new short[bufferSize>>1];
				}
				result = (audioRecord.read(mockAudioSamples, 0, bufferSize>>1));
			}
		}
		return result;
	}
	
	public void setHasVocal(boolean ok){
		hasVocal = ok;
	}
}
