/*
 * Forwards every Mp3Decoder operation to NativeEngine, passing the receiver and a
 * "MusicDecoder.<name>" key string. Unlike MatchMusicDecoder, it passes the full argument lists,
 * including sample rate, metadata arrays, timestamps, both volumes, audio effects, pause and seek.
 * The static initializer loads the Songstudio library once, when the class is first initialised.
 * Each interface method is a thin wrapper over exactly one helper, so interface calls and engine
 * calls stay one-to-one. A decoder is opened through an init overload, read with readSamples and
 * released with destory.
 */
package com.tortavio.songstudio.decoder;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.MusicSourceFlag;

public class MusicDecoder implements Mp3Decoder {
	static {
		SongstudioInitor.loadSongstudioLibrary();
	}

	@Override
	public int getMusicMetaByPath(String mp3File, String mp3MixFile, float[] metaData) {
		return getMusicMeta(mp3File, mp3MixFile, metaData);
	}

	private int getMusicMeta(String mp3File, String mp3MixFile, float[] metaData) { return com.tortavio.songstudio.NativeEngine.i(this, "MusicDecoder.getMusicMeta", mp3File, mp3MixFile, metaData); }

	/**
	 * This overload shares its key string with the three-argument one; only the argument list
	 * differs.
	 */
	private int getMusicMeta(String pcmBufferFilePath, float[] metaData) { return com.tortavio.songstudio.NativeEngine.i(this, "MusicDecoder.getMusicMeta", pcmBufferFilePath, metaData); }

	/**
	 * Public, unlike most helpers, so callers can reach the int result directly; the
	 * initAdditionVideo wrapper discards it.
	 */
	public int initAdditionVideoNative(String additionFilePath, int sampleRate, float seekPos, AudioEffect ae) { return com.tortavio.songstudio.NativeEngine.i(this, "MusicDecoder.initAdditionVideoNative", additionFilePath, sampleRate, seekPos, ae); }

	public int initAdditionVideoNative(String decodePath, String additionFilePath, int audioOffsetTime,
			float speedSpeed, float duration, AudioEffect ae) { return com.tortavio.songstudio.NativeEngine.i(this, "MusicDecoder.initAdditionVideoNative", decodePath, additionFilePath, audioOffsetTime, speedSpeed, duration, ae); }

	/**
	 * The parameter named duration receives init's channelCount, because arguments are matched by
	 * position.
	 */
	private int openFile(String filepath, int sampleRate, float seekpos, int duration, float[] meta) { return com.tortavio.songstudio.NativeEngine.i(this, "MusicDecoder.openFile", filepath, sampleRate, seekpos, duration, meta); }

	private int openFile(String accompanyFilePath, String originSingFilePath, int sampleRate, float seekpos,
			int duration, float[] meta) { return com.tortavio.songstudio.NativeEngine.i(this, "MusicDecoder.openFile", accompanyFilePath, originSingFilePath, sampleRate, seekpos, duration, meta); }

	/**
	 * sampleInfo is the caller's timeStamp array, passed through as the same array object; length
	 * is always buffer.length.
	 */
	private int readSamples(short[] byteBuffer, int length, int[] sampleInfo) { return com.tortavio.songstudio.NativeEngine.i(this, "MusicDecoder.readSamples", byteBuffer, length, sampleInfo); }

	private void setVolume(float accompanyMusicVolume, float originVolume) { com.tortavio.songstudio.NativeEngine.v(this, "MusicDecoder.setVolume", accompanyMusicVolume, originVolume); }

	private void setMusicSourceFlag(int sourceFlag) { com.tortavio.songstudio.NativeEngine.v(this, "MusicDecoder.setMusicSourceFlag", sourceFlag); }

	private void closeFile() { com.tortavio.songstudio.NativeEngine.v(this, "MusicDecoder.closeFile"); }

	private void setAudioEffectNative(AudioEffect ae) { com.tortavio.songstudio.NativeEngine.v(this, "MusicDecoder.setAudioEffectNative", ae); }

	@Override
	public int getMusicMetaByPath(String pcmBufferFilePath, float[] metaData) {
		return getMusicMeta(pcmBufferFilePath, metaData);
	}

	/**
	 * Public like initAdditionVideoNative, so it can be called without going through
	 * pushSeekMusicPacketToQueue.
	 */
	public void pushSeekMusicPacketToQueueNative(float time, float duration, float decodePerSec) { com.tortavio.songstudio.NativeEngine.v(this, "MusicDecoder.pushSeekMusicPacketToQueueNative", time, duration, decodePerSec); }

	private void pauseDecodeNative() { com.tortavio.songstudio.NativeEngine.v(this, "MusicDecoder.pauseDecodeNative"); }

	/**
	 * The float from NativeEngine.f is returned unchanged, and seekToPosition hands it straight
	 * back to its caller.
	 */
	private float seekToPositionNative(float time, float duration, float decodePerSec) { return com.tortavio.songstudio.NativeEngine.f(this, "MusicDecoder.seekToPositionNative", time, duration, decodePerSec); }

	@Override
	public void pushSeekMusicPacketToQueue(float time, float duration, float decodePerSec) {
		pushSeekMusicPacketToQueueNative(time, duration, decodePerSec);
	}

	@Override
	public void pauseDecode() {
		pauseDecodeNative();
	}

	@Override
	public float seekToPosition(float time, float duration, float decodePerSec) {
		return seekToPositionNative(time, duration, decodePerSec);
	}

	@Override
	public void init(String accompanyFilePath, String originSingFilePath, int sampleRate, float seekPos, int channelCount, float[] metaData) {
		// seekPos lands in seekpos and channelCount in the duration slot, as the argument
		// positions dictate.
		openFile(accompanyFilePath, originSingFilePath, sampleRate, seekPos, channelCount, metaData);
	}

	@Override
	public void init(String filepath, int sampleRate, float seekPos, int channelCount, float[] metaData) {
		openFile(filepath, sampleRate, seekPos, channelCount, metaData);
	}

	@Override
	public int readSamples(short[] buffer, int[] timeStamp) {
		// Example: a 1024-short buffer requests 1024 samples, with timeStamp passed as sampleInfo;
		// the count returned comes straight from the engine call.
		return readSamples(buffer, buffer.length, timeStamp);
	}

	@Override
	public void setMusicFromSourceFlag(MusicSourceFlag sourceFlag) {
		// Sent as the enum ordinal, so the order of the MusicSourceFlag constants matters.
		setMusicSourceFlag(sourceFlag.ordinal());
	}

	@Override
	public void setMusicVolume(float accompanyMusicVolume, float originVolume) {
		setVolume(accompanyMusicVolume, originVolume);
	}

	@Override
	public void destory() {
		closeFile();
	}

	@Override
	public void initAdditionVideo(String additionFilePath, int sampleRate, float seekPos, AudioEffect ae) {
		// The int returned by initAdditionVideoNative is discarded here.
		initAdditionVideoNative(additionFilePath, sampleRate, seekPos, ae);
	}

	@Override
	public void setAudioEffect(AudioEffect ae) {
		setAudioEffectNative(ae);
	}

	@Override
	public void initAdditionVideo(String decodePath, String additionFilePath, int audioOffsetTime, float speedSpeed,
			float duration, AudioEffect ae) {
		// Arguments are matched by position, not name: the interface's withoutAudio, sampleRate,
		// seekPos and speedSpeed arrive here as additionFilePath, audioOffsetTime, speedSpeed and
		// duration.
		initAdditionVideoNative(decodePath, additionFilePath, audioOffsetTime, speedSpeed, duration, ae);
	}
}
