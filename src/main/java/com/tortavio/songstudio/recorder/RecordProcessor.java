/*
 * Declares how audio reaches a processor: sizing a buffer, pushing short arrays or ByteBuffers
 * with a length, flushing, and destroying.
 */
package com.tortavio.songstudio.recorder;

import java.nio.ByteBuffer;

public interface RecordProcessor {

	public void destroy();

	public void initAudioBufferSize(int size);

	public void pushAudioByteBufferToQueue(ByteBuffer src, int len);

	public void pushAudioBufferToQueue(short[] src, int len);

	/**
	 * Paused variants mirror the normal push and flush calls.
	 */
	public void pushPausedAudioBufferToQueue(short[] src, int len);

	public void pushPausedAudioByteBufferToQueue(ByteBuffer src, int len);

	public void flushAudioBufferToQueue();

	public void flushPausedAudioBufferToQueue();
}
