/*
 * Gives the merger interface a single native handle: each handle-taking method passes this object,
 * a string naming the operation and its arguments to NativeEngine and returns what comes back.
 * Most interface methods that take no handle pass the stored one to their handle-taking
 * counterparts. init must run first, because it opens the handle by choosing between the
 * accompaniment-plus-vocal open call and the vocal-only one. Reads, seeks, effect changes, merges
 * and progress queries then all use that handle until destory closes it and puts it back to -1.
 */
package com.tortavio.songstudio.player.comb.realtimeecho;

import android.util.Log;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.merger.MergeMusicInfo;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.merger.RealTimeEchoMerger;

/**
 * 实时混音，具体实现在本地库中
 * 
 */
public class CombRealTimeEchoMerger implements RealTimeEchoMerger {

	/**
	 * Handle returned by the last open call; -1 means nothing is open. The current value is also
	 * passed in as the handle argument of the next open call.
	 */
	private int openUnAccomFile = -1;

	static {
		// Loads the native library when the class is initialised, before any instance can forward
		// a call.
		SongstudioInitor.loadSongstudioLibrary();
	}

	/**
	 * Joins two bytes big-endian: {0x01, 0x02} gives 258. b[0] is sign-extended, so {(byte) 0xFF,
	 * 0x00} gives -256; b needs at least two elements.
	 */
	protected static int byteArrayToShort(byte[] b) {
		return b[0] << 8 | b[1] & 0xFF;
	}

	public void closeFile(int handle) { com.tortavio.songstudio.NativeEngine.v(this, "CombRealTimeEchoMerger.closeFile", handle); }

	public int getByteCountPerSecond(int handle) { return com.tortavio.songstudio.NativeEngine.i(this, "CombRealTimeEchoMerger.getByteCountPerSecond", handle); }

	public int getMergeProgress(int handle) { return com.tortavio.songstudio.NativeEngine.i(this, "CombRealTimeEchoMerger.getMergeProgress", handle); }

	public int getTotalTimeMills(int handle) { return com.tortavio.songstudio.NativeEngine.i(this, "CombRealTimeEchoMerger.getTotalTimeMills", handle); }

	/**
	 * 合成音乐
	 */
	public void mergeMusic(int handle) { com.tortavio.songstudio.NativeEngine.v(this, "CombRealTimeEchoMerger.mergeMusic", handle); }

	public int openCommonFile(int handle, int inBufferSize, String accompayPath, String audioPath,
			String outputPath,
			int audioSourceSampleRate, AudioEffect audioEffect,
			int offsetTimeMills) { return com.tortavio.songstudio.NativeEngine.i(this, "CombRealTimeEchoMerger.openCommonFile", handle, inBufferSize, accompayPath, audioPath, outputPath, audioSourceSampleRate, audioEffect, offsetTimeMills); }

	public int openUnAccomFile(int handle, int inBufferSize, String audioPath, String outputPath,
			int audioSourceSampleRate, AudioEffect audioEffect,
			int offsetTimeMills) { return com.tortavio.songstudio.NativeEngine.i(this, "CombRealTimeEchoMerger.openUnAccomFile", handle, inBufferSize, audioPath, outputPath, audioSourceSampleRate, audioEffect, offsetTimeMills); }

	public int readSamples(int handle, short[] samples, int size) { return com.tortavio.songstudio.NativeEngine.i(this, "CombRealTimeEchoMerger.readSamples", handle, samples, size); }

	public int seekTo(int handle, int timeMills) { return com.tortavio.songstudio.NativeEngine.i(this, "CombRealTimeEchoMerger.seekTo", handle, timeMills); }

	public void setAudioEffect(int handle, AudioEffect audioEffect) { com.tortavio.songstudio.NativeEngine.v(this, "CombRealTimeEchoMerger.setAudioEffect", handle, audioEffect); }

	public void stopReadSamples(int handle) { com.tortavio.songstudio.NativeEngine.v(this, "CombRealTimeEchoMerger.stopReadSamples", handle); }

	@Override
	public void addPlaySingChorusTrack(PlaySingChorusTrack playSingChorusTrack) {

	}

	@Override
	public boolean checkAudioFile(String origin) {
		return false;
	}

	@Override
	public void destory() {
		// Closes the current handle and resets the field to -1, so no handle is open again until
		// init runs.
		closeFile(openUnAccomFile);
		openUnAccomFile = -1;
	}

	@Override
	public int getByteCountPerSecond() {
		return getByteCountPerSecond(openUnAccomFile);
	}

	@Override
	public int getMergeProgress() {
		return getMergeProgress(openUnAccomFile);
	}

	@Override
	public int getTotalTimeMills() {
		return getTotalTimeMills(openUnAccomFile);
	}

	@Override
	public int init(final MergeMusicInfo param, int inBufferSize, int offsetTimeMills) {
		final AudioEffect audioEffect = param.getAudioEffect();// 音效

		String accompayFilePath = param.getAccompayPath();

		// A path that is null, empty or only whitespace counts as no accompaniment; for example "
		// " trims to length 0 and takes the vocal-only branch.
		if (accompayFilePath != null && accompayFilePath.trim().length() > 0) {
			Log.i("problem", audioEffect.toString());

			openUnAccomFile = openCommonFile(openUnAccomFile, inBufferSize,
					accompayFilePath,// 伴奏文件路径
					param.getAudioPath(),// 人声文件路径
					param.getOutputPath(),// 合成后音乐的输出路径
					param.getSampleRate(),// 采样率
					audioEffect,// 音效
					offsetTimeMills);// 偏移时间
		} else {
			openUnAccomFile = openUnAccomFile(openUnAccomFile, inBufferSize, param.getAudioPath(),// 人声文件路径
					param.getOutputPath(),// 合成后音乐的输出路径
					param.getSampleRate(),// 采样率
					audioEffect, offsetTimeMills);
		}

		// Callers treat a negative value as failure; CombRealTimeEchoPlayer.setDataSource returns
		// false in that case.
		return openUnAccomFile;
	}

	@Override
	public void mergeMusic() {
		mergeMusic(openUnAccomFile);
	}

	@Override
	public void moveAudioTrack(float timeMills) {
	}

	@Override
	public int readSamples(short[] samples) {
		// The whole array is offered as the read size. The return value is the count actually
		// filled, and the player reads -2 as retry and zero or below as end.
		return readSamples(openUnAccomFile, samples, samples.length);
	}

	@Override
	public void removePlaySingChorusTrack(PlaySingChorusTrack playSingChorusTrack) {

	}

	@Override
	public int seekTo(int positionMills) {
		return seekTo(openUnAccomFile, positionMills);
	}

	@Override
	public void setAudioEffect(AudioEffect audioEffect) {
		setAudioEffect(openUnAccomFile, audioEffect);
	}

	@Override
	public void stopReadSamples() {
		stopReadSamples(openUnAccomFile);
	}

	@Override
	public void updatePlaySingChorusTrack(PlaySingChorusTrack playSingChorusTrack) {

	}

}
