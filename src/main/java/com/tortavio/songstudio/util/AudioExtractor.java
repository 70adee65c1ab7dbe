/*
 * Exposes native audio extraction operations, each returning the int result of NativeEngine.i.
 * They can cut a sample range from raw PCM, cut a time range from an MP3, take MP3 or audio from
 * an MP4, and release native state through destroy.
 */
package com.tortavio.songstudio.util;

import com.tortavio.songstudio.SongstudioInitor;

public class AudioExtractor {

	static {
		SongstudioInitor.loadSongstudioLibrary();
	}
	
	/**
	 * Raw PCM carries its format in the sampleRate, channelCount and bitsPerSample arguments, and
	 * the range is given in samples.
	 */
	public int extractPCMFromPCM(String srcPcmPath, String dstPcmPath,
			int sampleRate, int channelCount, int bitsPerSample, long startSample,
			long endSample) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioExtractor.extractPCMFromPCM", srcPcmPath, dstPcmPath, sampleRate, channelCount, bitsPerSample, startSample, endSample); }

	public int extractMP3FromMP3(String srcMp3Path, String dstMp3Path,
			int startTime, int endTime) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioExtractor.extractMP3FromMP3", srcMp3Path, dstMp3Path, startTime, endTime); }

	/**
	 * Takes a start and a duration, unlike extractMP3FromMP3, which takes a start and an end.
	 */
	public int extractMP3FromMP4(String mp4Path, String mp3Path,
			int start, int duration) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioExtractor.extractMP3FromMP4", mp4Path, mp3Path, start, duration); }

	/** Writes the audio track of an mp4 to audioPath; returns the number of tracks written. */
	public int extractAudioFromMp4(String mp4Path, String audioPath) { return com.tortavio.songstudio.NativeEngine.i(this, "AudioExtractor.extractAudioFromMp4", mp4Path, audioPath); }

	/**
	 * Also returns an int result from the native side, unlike the void destroy methods of the
	 * other wrappers.
	 */
	public int destroy() { return com.tortavio.songstudio.NativeEngine.i(this, "AudioExtractor.destroy"); }
}
