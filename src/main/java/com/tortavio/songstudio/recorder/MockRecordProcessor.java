/*
 * Implements RecordProcessor with empty bodies, so every push, flush, sizing and destroy call
 * returns at once without reading or keeping the passed buffers.
 */
package com.tortavio.songstudio.recorder;

import java.nio.ByteBuffer;

public class MockRecordProcessor implements RecordProcessor {

	@Override
	public void destroy() {

	}

	@Override
	public void initAudioBufferSize(int size) {

	}
	@Override
	public void pushAudioByteBufferToQueue(ByteBuffer src, int len) {

	}

	@Override
	public void pushAudioBufferToQueue(short[] src, int len) {

	}

	@Override
	public void pushPausedAudioBufferToQueue(short[] src, int len) {

	}

	@Override
	public void pushPausedAudioByteBufferToQueue(ByteBuffer src, int len) {

	}

	@Override
	public void flushAudioBufferToQueue() {

	}

	@Override
	public void flushPausedAudioBufferToQueue() {

	}

}
