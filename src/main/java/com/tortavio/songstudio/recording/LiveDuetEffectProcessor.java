package com.tortavio.songstudio.recording;

import com.tortavio.songstudio.audioeffect.AudioEffect;

import java.nio.ByteBuffer;

/**
 * Each method only forwards to its native counterpart. All lengths are in bytes.
 */
public class LiveDuetEffectProcessor {
	private final static String TAG = "LiveDuetEffectProcessor";

	public void destroy() {
		destroyNative();
	}

	public void init(int lengthInByte) {
		initNative(lengthInByte);
	}

	/**
	 * 处理伴奏
	 * 
	 * @param accompanyByteBuffer 伴奏
	 * @param sizeInByte 伴奏长度
	 */
	public int processAccompany(ByteBuffer accompanyByteBuffer, int sizeInByte) {
		return processAccompanyNative(accompanyByteBuffer, sizeInByte);
	}

	/**
	 * 处理人声
	 * 
	 * @param vocalByteBuffer 人声
	 * @param sizeInByte 人声长度
	 */
	public ByteBuffer processVocal(ByteBuffer vocalByteBuffer, int sizeInByte) {
		// Returns the buffer produced by native code, which need not be the object passed in.
		return processVocalNative(vocalByteBuffer, sizeInByte);
	}

	public void setAudioEffect(AudioEffect audioEffect) {
		setAudioEffectNative(audioEffect);
	}

	/*******Native Implements*******************/

	private native void initNative(int sizeInByte);

	private native ByteBuffer processVocalNative(ByteBuffer vocalByteBuffer, int sizeInByte);

	private native int processAccompanyNative(ByteBuffer accompanyByteBuffer, int sizeInByte);

	private native void setAudioEffectNative(AudioEffect audioEffect);

	private native void destroyNative();
}
