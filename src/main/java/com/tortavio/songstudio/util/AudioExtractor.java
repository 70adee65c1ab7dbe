package com.tortavio.songstudio.util;

import com.tortavio.songstudio.SongstudioInitor;

/**
 * Native cutting helpers. The PCM range is given in sample positions, and the MP3 ranges are given
 * as start and end times or as start and duration.
 */
public class AudioExtractor {

	static {
		SongstudioInitor.loadSongstudioLibrary();
	}
	
	public native int extractPCMFromPCM(String srcPcmPath, String dstPcmPath,
			int sampleRate, int channelCount, int bitsPerSample, long startSample,
			long endSample);

	public native int extractMP3FromMP3(String srcMp3Path, String dstMp3Path,
			int startTime, int endTime);

	public native int extractMP3FromMP4(String mp4Path, String mp3Path,
			int start, int duration);

	public native int destroy();
}
