/*
 * RealTimeEchoMerger built on the same single-handle pattern as NativeRealTimeEchoMerger, but with
 * two open routines instead of four. init calls openCommonFile when the accompaniment path has
 * non-blank text and openUnAccomFile otherwise. It stores the returned handle, which the reading,
 * seeking, merging and progress calls then pass along. The chorus-track methods and moveAudioTrack
 * have empty bodies, and checkAudioFile returns false, so calling them has no further effect.
 * destory closes the handle and sets it back to -1.
 */
package com.tortavio.songstudio.merger;

import android.util.Log;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;

public class SOXDebugReverbRealTimeEchoMerger implements RealTimeEchoMerger {


  static {
    SongstudioInitor.loadSongstudioLibrary();
  }

  protected static int byteArrayToShort(byte[] b) {
    // This is the same big-endian combination of two bytes as in NativeRealTimeEchoMerger; for
    // example, {0x01, 0x02} gives 258.
    return (b[0] << 8) + (b[1] & 0xff);
  }

  /**
   * This is -1 before init and after destory, and that value is what gets forwarded if a method is
   * called at those times.
   */
  private int handle = -1;

  @Override
  public void addPlaySingChorusTrack(PlaySingChorusTrack track) {

  }

  @Override
  public boolean checkAudioFile(String audioFile) {
    // Returns false for every path without inspecting it.
    return false;
  }

  public void closeFile(int handle) { com.tortavio.songstudio.NativeEngine.v(this, "SOXDebugReverbRealTimeEchoMerger.closeFile", handle); }

  @Override
  public void destory() {
    closeFile(handle);
    // Resetting after the close means this object no longer holds the closed handle.
    this.handle = -1;
  }

  @Override
  public int getByteCountPerSecond() {
    return getByteCountPerSecond(handle);
  }

  public int getByteCountPerSecond(int handle) { return com.tortavio.songstudio.NativeEngine.i(this, "SOXDebugReverbRealTimeEchoMerger.getByteCountPerSecond", handle); }

  @Override
  public int getMergeProgress() {
    return getMergeProgress(handle);
  }

  public int getMergeProgress(int handle) { return com.tortavio.songstudio.NativeEngine.i(this, "SOXDebugReverbRealTimeEchoMerger.getMergeProgress", handle); }

  @Override
  public int getTotalTimeMills() {
    return getTotalTimeMills(handle);
  }

  public int getTotalTimeMills(int handle) { return com.tortavio.songstudio.NativeEngine.i(this, "SOXDebugReverbRealTimeEchoMerger.getTotalTimeMills", handle); }

  //native 合并共用
  @Override
  public int init(MergeMusicInfo mergeMusicInfo, int bufferSize, int frameSize) {
    //open file
    if (mergeMusicInfo.getAccompayPath() != null
        && mergeMusicInfo.getAccompayPath().trim().length() > 0) {
      // This branch is taken only when the accompaniment path is non-null and not all whitespace;
      // for example, "  " falls through to the else branch.
      AudioEffect audioEffect = mergeMusicInfo.getAudioEffect();
      // toString is called on the effect, so a null effect throws NullPointerException on this
      // branch. The else branch passes the effect on unchecked.
      Log.i("problem", audioEffect.toString());
      handle = openCommonFile(handle,
          bufferSize,
          mergeMusicInfo.getAccompayPath(),
          mergeMusicInfo.getAudioPath(),
          mergeMusicInfo.getOutputPath(),
          mergeMusicInfo.getSampleRate(),
          audioEffect,
          frameSize);
    } else {
      // The accompaniment path is dropped here. Neither branch attaches an AudioInfo to the
      // effect, unlike NativeRealTimeEchoMerger.init.
      handle = openUnAccomFile(handle, bufferSize, mergeMusicInfo.getAudioPath(),
          mergeMusicInfo.getOutputPath(),
          mergeMusicInfo.getSampleRate(),
          mergeMusicInfo.getAudioEffect(), frameSize);
    }

    // The handle passed in, -1 on a first init, is replaced by the value the chosen routine
    // returns.
    return handle;

  }

  @Override
  public void mergeMusic() {
    mergeMusic(handle);
  }

  public void mergeMusic(int handle) { com.tortavio.songstudio.NativeEngine.v(this, "SOXDebugReverbRealTimeEchoMerger.mergeMusic", handle); }

  @Override
  public void moveAudioTrack(float timeMs) {

  }

  public int openCommonFile(int handle, int bufferSize, String apFileName,
      String audioFileName, String audioFileOutput, int sampleRate, AudioEffect audioEffect,
      int frameSize) { return com.tortavio.songstudio.NativeEngine.i(this, "SOXDebugReverbRealTimeEchoMerger.openCommonFile", handle, bufferSize, apFileName, audioFileName, audioFileOutput, sampleRate, audioEffect, frameSize); }

  public int openUnAccomFile(int handle, int bufferSize, String audioFile,
      String outputFile, int sampleRate, AudioEffect audioEffect, int frameSize) { return com.tortavio.songstudio.NativeEngine.i(this, "SOXDebugReverbRealTimeEchoMerger.openUnAccomFile", handle, bufferSize, audioFile, outputFile, sampleRate, audioEffect, frameSize); }

  public int readSamples(int handle, short[] pOut, int bufferSize) { return com.tortavio.songstudio.NativeEngine.i(this, "SOXDebugReverbRealTimeEchoMerger.readSamples", handle, pOut, bufferSize); }

  @Override
  public int readSamples(short[] pOut) {
    // The full array length is the request size, and a null array throws NullPointerException
    // before anything is forwarded.
    return readSamples(handle, pOut, pOut.length);
  }

  @Override
  public void removePlaySingChorusTrack(PlaySingChorusTrack track) {

  }

  @Override
  public int seekTo(int openTimeMs) {
    return seekTo(handle, openTimeMs);
  }

  public int seekTo(int handle, int openTimeMs) { return com.tortavio.songstudio.NativeEngine.i(this, "SOXDebugReverbRealTimeEchoMerger.seekTo", handle, openTimeMs); }

  public void setAudioEffect(int handle, AudioEffect audioEffect) { com.tortavio.songstudio.NativeEngine.v(this, "SOXDebugReverbRealTimeEchoMerger.setAudioEffect", handle, audioEffect); }

  @Override
  public void setAudioEffect(AudioEffect audioEffect) {
    // Even a null effect is forwarded, and no AudioInfo is attached, unlike in
    // NativeRealTimeEchoMerger.
    setAudioEffect(handle, audioEffect);
  }

  @Override
  public void stopReadSamples() {
    stopReadSamples(handle);
  }

  public void stopReadSamples(int handle) { com.tortavio.songstudio.NativeEngine.v(this, "SOXDebugReverbRealTimeEchoMerger.stopReadSamples", handle); }

  @Override
  public void updatePlaySingChorusTrack(PlaySingChorusTrack track) {

  }
}
