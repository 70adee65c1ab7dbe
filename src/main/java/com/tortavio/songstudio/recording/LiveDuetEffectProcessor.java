/*
 * Wraps a native duet effect processor. Each public method forwards its arguments to a matching
 * private method, which calls NativeEngine with this instance and a string key. Accompaniment
 * processing returns an int, while vocal processing returns a ByteBuffer.
 */
package com.tortavio.songstudio.recording;

import com.tortavio.songstudio.audioeffect.AudioEffect;

import java.nio.ByteBuffer;

public class LiveDuetEffectProcessor {
	private final static String TAG = "LiveDuetEffectProcessor";

	public void destroy() {
		destroyNative();
	}

	/**
	 * lengthInByte is passed unchanged as sizeInByte to initNative.
	 */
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
		// The int result comes straight from the native side and is not checked here.
		return processAccompanyNative(accompanyByteBuffer, sizeInByte);
	}

	/**
	 * 处理人声
	 * 
	 * @param vocalByteBuffer 人声
	 * @param sizeInByte 人声长度
	 */
	public ByteBuffer processVocal(ByteBuffer vocalByteBuffer, int sizeInByte) {
		// Returns the buffer the native call yields, with no size check done in Java.
		return processVocalNative(vocalByteBuffer, sizeInByte);
	}

	/**
	 * The effect object is forwarded as is to the native side.
	 */
	public void setAudioEffect(AudioEffect audioEffect) {
		setAudioEffectNative(audioEffect);
	}

	/*******Native Implements*******************/

	private void initNative(int sizeInByte) { com.tortavio.songstudio.NativeEngine.v(this, "LiveDuetEffectProcessor.initNative", sizeInByte); }

	private ByteBuffer processVocalNative(ByteBuffer vocalByteBuffer, int sizeInByte) { return com.tortavio.songstudio.NativeEngine.o(ByteBuffer.class, this, "LiveDuetEffectProcessor.processVocalNative", vocalByteBuffer, sizeInByte); }

	private int processAccompanyNative(ByteBuffer accompanyByteBuffer, int sizeInByte) { return com.tortavio.songstudio.NativeEngine.i(this, "LiveDuetEffectProcessor.processAccompanyNative", accompanyByteBuffer, sizeInByte); }

	private void setAudioEffectNative(AudioEffect audioEffect) { com.tortavio.songstudio.NativeEngine.v(this, "LiveDuetEffectProcessor.setAudioEffectNative", audioEffect); }

	private void destroyNative() { com.tortavio.songstudio.NativeEngine.v(this, "LiveDuetEffectProcessor.destroyNative"); }
}
