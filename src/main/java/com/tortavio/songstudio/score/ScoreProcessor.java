/*
 * Wraps a native scoring processor referred to by an int handle. init creates the processor from a
 * frequency range, sample rate and channel count. getScore scores a block of PCM against it, and
 * destroy releases it. The native library is loaded once, when the class is initialized.
 */
package com.tortavio.songstudio.score;

import com.tortavio.songstudio.SongstudioInitor;

public class ScoreProcessor {

	static {
		SongstudioInitor.loadSongstudioLibrary();
	}

	/**
	 * Stays 0 until init runs, and each public call passes it to the native side.
	 */
	private int handle;

	public void destroy() {
		this.destroyScoreProcessor(handle);
	}

	public int getScore(short[] pcm, int count) {
		return this.getScore(handle, pcm, count);
	}

	public void init(int minFreq, int maxFreq, int sampleRate, int channels) {
		handle = this.initScoreProcessor(minFreq, maxFreq, sampleRate, channels);
	}

	private int initScoreProcessor(int minFreq,int maxFreq,int sampleRate,int channels) { return com.tortavio.songstudio.NativeEngine.i(this, "ScoreProcessor.initScoreProcessor", minFreq, maxFreq, sampleRate, channels); }

	private void destroyScoreProcessor(int handle) { com.tortavio.songstudio.NativeEngine.v(this, "ScoreProcessor.destroyScoreProcessor", handle); }

	private int getScore(int handle, short[] pcm, int count) { return com.tortavio.songstudio.NativeEngine.i(this, "ScoreProcessor.getScore", handle, pcm, count); }

}
