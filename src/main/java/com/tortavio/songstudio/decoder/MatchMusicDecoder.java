/*
 * Adapts Mp3Decoder to calls on NativeEngine, each passing the receiver and a
 * "MatchMusicDecoder.<name>" key string, so every real operation goes through that one entry
 * point. The static initializer loads the Songstudio library once, when the class is first
 * initialised, before any instance call runs. A caller opens one or two files through init, pulls
 * samples with readSamples and releases them with destory. Only opening, reading, volume, source
 * flag and metadata are forwarded; the addition-video, effect, pause and seek methods do nothing,
 * and seekToPosition returns 0.
 */
package com.tortavio.songstudio.decoder;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.MusicSourceFlag;

public class MatchMusicDecoder implements Mp3Decoder {
	static {
		SongstudioInitor.loadSongstudioLibrary();
	}

	@Override
	public int getMusicMetaByPath(String mp3File, String mp3MixFile, float[] metaData) {
		return getMusicMeta(mp3File, mp3MixFile, metaData);
	}

	/**
	 * Both getMusicMeta overloads pass the same key string and differ only in the arguments that
	 * follow it.
	 */
	private int getMusicMeta(String mp3File, String mp3MixFile, float[] metaData) { return com.tortavio.songstudio.NativeEngine.i(this, "MatchMusicDecoder.getMusicMeta", mp3File, mp3MixFile, metaData); }

	private int getMusicMeta(String pcmBufferFilePath, float[] metaData) { return com.tortavio.songstudio.NativeEngine.i(this, "MatchMusicDecoder.getMusicMeta", pcmBufferFilePath, metaData); }

	private int openFile(String mp3File, float duration) { return com.tortavio.songstudio.NativeEngine.i(this, "MatchMusicDecoder.openFile", mp3File, duration); }

	private int openFile(String accompanyFilePath, String originFilePath, float duration) { return com.tortavio.songstudio.NativeEngine.i(this, "MatchMusicDecoder.openFile", accompanyFilePath, originFilePath, duration); }

	private int readSamples(short[] byteBuffer, int length) { return com.tortavio.songstudio.NativeEngine.i(this, "MatchMusicDecoder.readSamples", byteBuffer, length); }

	private void setVolume(float volume) { com.tortavio.songstudio.NativeEngine.v(this, "MatchMusicDecoder.setVolume", volume); }

	private void setMusicSourceFlag(int sourceFlag) { com.tortavio.songstudio.NativeEngine.v(this, "MatchMusicDecoder.setMusicSourceFlag", sourceFlag); }

	private void closeFile() { com.tortavio.songstudio.NativeEngine.v(this, "MatchMusicDecoder.closeFile"); }

	@Override
	public int getMusicMetaByPath(String pcmBufferFilePath, float[] metaData) {
		return getMusicMeta(pcmBufferFilePath, metaData);
	}

	@Override
	public void init(String path, String mixMusicFilePath, int startTime, float seekpos, int duration, float[] meta) {
		// Only the two paths and seekpos reach openFile; startTime, duration and meta are not
		// passed on, so meta is not filled here.
		openFile(path, mixMusicFilePath, seekpos);
	}

	@Override
	public void init(String path, int startTime, float seekpos, int duration, float[] meta) {
		openFile(path, seekpos);
	}

	@Override
	public int readSamples(short[] buffer, int[] timeStamp) {
		// Always requests a full buffer, buffer.length samples, and returns the int result
		// unchanged; timeStamp is not passed on.
		return readSamples(buffer, buffer.length);
	}

	@Override
	public void setMusicFromSourceFlag(MusicSourceFlag sourceFlag) {
		// The flag is sent as its enum ordinal, so reordering the MusicSourceFlag constants
		// changes the value sent.
		setMusicSourceFlag(sourceFlag.ordinal());
	}

	@Override
	public void setMusicVolume(float accompanyMusicVolume, float originVolume) {
		// The one-argument setVolume receives accompanyMusicVolume; originVolume is not passed on.
		setVolume(accompanyMusicVolume);
	}

	@Override
	public void destory() {
		closeFile();
	}

	@Override
	public void initAdditionVideo(String additionFilePath, int audioOffsetTime, float speedSpeed, AudioEffect ae) {
		// do nothing
	}

	@Override
	public void setAudioEffect(AudioEffect ae) {
		// do nothing
	}

	@Override
	public void initAdditionVideo(String decodePath, String additionFilePath, int audioOffsetTime, float speedSpeed,
			float duration, AudioEffect ae) {
		// do nothing
	}

	@Override
	public void pauseDecode() {
		// do nothing
	}

	@Override
	public void pushSeekMusicPacketToQueue(float time, float duration, float decodePerSec) {
		// do nothing
	}

	@Override
	public float seekToPosition(float time, float duration, float decodePerSec) {
		// nothing to do...
		return 0;
	}
}
