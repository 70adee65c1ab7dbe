/*
 * RealTimeEchoMerger that keeps one int handle and forwards each interface call to a same-named
 * method that also takes that handle. init must run first. It attaches the AudioInfo to the
 * effect, chooses one of four open routines from the MergeMusicInfo, and stores the handle that
 * routine returns. Later calls such as readSamples, seekTo, mergeMusic and the chorus-track
 * methods all pass that handle along. destory closes the handle and sets it back to -1, so any
 * call after destory passes -1. setAudioEffect attaches the stored AudioInfo to each new effect
 * before forwarding it.
 */
package com.tortavio.songstudio.merger;

import com.tortavio.songstudio.SongstudioInitor;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.audioeffect.AudioInfo;

import java.util.List;

/**
 * 揉音合并器
 */
public class NativeRealTimeEchoMerger implements RealTimeEchoMerger {


  static {
    SongstudioInitor.loadSongstudioLibrary();
  }

  protected static int byteArrayToShort(byte[] b) {
    // Combines the first two bytes big-endian: b[0] is sign-extended and shifted into the high
    // byte, and b[1] is masked to 0..255. For example, {0x01, 0x02} gives 256 + 2 = 258, and
    // {(byte) 0xFF, (byte) 0xFF} gives -256 + 255 = -1. An array shorter than two throws
    // ArrayIndexOutOfBoundsException.
    return (b[0] << 8) + (b[1] & 0xff);
  }

  /**
   * This is -1 until init stores the opened handle, and -1 again after destory. Every method
   * without a handle parameter passes the current value, so calling one before init passes -1.
   */
  private int handle = -1;
  /**
   * Captured in init and reused by setAudioEffect, so later effects carry the same info.
   */
  private AudioInfo audioInfo;

  @Override
  public void addPlaySingChorusTrack(PlaySingChorusTrack track) {
    addPlaySingChorusTrackNative(handle, track);
  }

  public void addPlaySingChorusTrackNative(int handle, PlaySingChorusTrack track) { com.tortavio.songstudio.NativeEngine.v(this, "NativeRealTimeEchoMerger.addPlaySingChorusTrackNative", handle, track); }

  @Override
  public boolean checkAudioFile(String audioFile) { return com.tortavio.songstudio.NativeEngine.z(this, "NativeRealTimeEchoMerger.checkAudioFile", audioFile); }

  public void closeFile(int handle) { com.tortavio.songstudio.NativeEngine.v(this, "NativeRealTimeEchoMerger.closeFile", handle); }

  @Override
  public void destory() {
    closeFile(handle);
    // Resetting after the close means this object no longer holds the closed handle.
    handle = -1;
  }

  @Override
  public int getByteCountPerSecond() {
    return getByteCountPerSecond(handle);
  }

  public int getByteCountPerSecond(int handle) { return com.tortavio.songstudio.NativeEngine.i(this, "NativeRealTimeEchoMerger.getByteCountPerSecond", handle); }

  @Override
  public int getMergeProgress() {
    return getMergeProgress(handle);
  }

  public int getMergeProgress(int handle) { return com.tortavio.songstudio.NativeEngine.i(this, "NativeRealTimeEchoMerger.getMergeProgress", handle); }

  @Override
  public int getTotalTimeMills() {
    return getTotalTimeMills(handle);
  }

  public int getTotalTimeMills(int handle) { return com.tortavio.songstudio.NativeEngine.i(this, "NativeRealTimeEchoMerger.getTotalTimeMills", handle); }

  //native 合并共用
  @Override
  public int init(MergeMusicInfo mergeMusicInfo, int bufferSize, int frameSize) {
    //open file

    AudioEffect audioEffect = mergeMusicInfo.getAudioEffect();
    // No null checks are made. A null effect throws NullPointerException on the next line, and a
    // null info throws on the getIsAutoRap call.
    audioInfo = mergeMusicInfo.getAudioInfo();
    audioEffect.setAudioInfo(audioInfo);

    // The branches are tested in order: auto-rap wins over un-accompanied, which wins over
    // play-sing. For example, an auto-rap job that also has chorus tracks uses openAutoRapFile,
    // and its tracks are not passed. The auto-rap and un-accompanied routines receive neither the
    // accompaniment path nor the bitrate.
    if (audioInfo.getIsAutoRap()) {
      // The current handle, -1 on a first init, is passed in and replaced by the returned value.
      handle = openAutoRapFile(handle, bufferSize, mergeMusicInfo.getAudioPath(),
          mergeMusicInfo.getOutputPath(), mergeMusicInfo.getSampleRate(), audioEffect,
          frameSize);
    } else if (mergeMusicInfo.isUnAccom()) {
      handle = openUnAccomFile(handle, bufferSize, mergeMusicInfo.getAudioPath(),
          mergeMusicInfo.getOutputPath(), mergeMusicInfo.getSampleRate(), audioEffect, frameSize);
    } else if (mergeMusicInfo.isPlaySing()) {
      // Only this branch passes the chorus track list, and isPlaySing guarantees the list is
      // non-empty here.
      handle = openPlaySingFile(handle, bufferSize, mergeMusicInfo.getAccompayPath(),
          mergeMusicInfo.getAudioPath(), mergeMusicInfo.getOutputPath(),
          mergeMusicInfo.getSampleRate(), audioEffect, frameSize,
          mergeMusicInfo.getAudioBitrate(), mergeMusicInfo.getPlaySingChorusTracks());
    } else {
      // This is the fallback when no flag or track list applies: accompaniment plus vocal, with
      // bitrate.
      handle = openFile(handle, bufferSize, mergeMusicInfo.getAccompayPath(),
          mergeMusicInfo.getAudioPath(), mergeMusicInfo.getOutputPath(),
          mergeMusicInfo.getSampleRate(), audioEffect, frameSize, mergeMusicInfo.getAudioBitrate());
    }
    return handle;
  }

  @Override
  public void mergeMusic() {
    mergeMusic(handle);
  }

  public void mergeMusic(int handle) { com.tortavio.songstudio.NativeEngine.v(this, "NativeRealTimeEchoMerger.mergeMusic", handle); }

  @Override
  public void moveAudioTrack(float timeMs) {
    moveAudioTrack(handle, timeMs);
  }

  public void moveAudioTrack(int handle, float timeMs) { com.tortavio.songstudio.NativeEngine.v(this, "NativeRealTimeEchoMerger.moveAudioTrack", handle, timeMs); }


  public int openAutoRapFile(int handle, int bufferSize, String audioFile,
      String audioFileOutput, int sampleRate, AudioEffect audioEffect, int frameSize) { return com.tortavio.songstudio.NativeEngine.i(this, "NativeRealTimeEchoMerger.openAutoRapFile", handle, bufferSize, audioFile, audioFileOutput, sampleRate, audioEffect, frameSize); }

  public int openFile(int handle, int bufferSize, String apFileName, String userFileName,
      String audioFileOutput, int sampleRate, AudioEffect audioEffect, int frameSize,
      int audioBitrate) { return com.tortavio.songstudio.NativeEngine.i(this, "NativeRealTimeEchoMerger.openFile", handle, bufferSize, apFileName, userFileName, audioFileOutput, sampleRate, audioEffect, frameSize, audioBitrate); }

  public int openPlaySingFile(int handle, int bufferSize, String apFileName,
      String audioFileName, String audioFileOutput, int sampleRate, AudioEffect audioEffect,
      int frameSize, int audioBitrate,
      List<PlaySingChorusTrack> playSingChorusTracks) { return com.tortavio.songstudio.NativeEngine.i(this, "NativeRealTimeEchoMerger.openPlaySingFile", handle, bufferSize, apFileName, audioFileName, audioFileOutput, sampleRate, audioEffect, frameSize, audioBitrate, playSingChorusTracks); }

  public int openUnAccomFile(int handle, int bufferSize, String audioFile,
      String audioFileOutput, int sampleRate, AudioEffect audioEffect, int frameSize) { return com.tortavio.songstudio.NativeEngine.i(this, "NativeRealTimeEchoMerger.openUnAccomFile", handle, bufferSize, audioFile, audioFileOutput, sampleRate, audioEffect, frameSize); }

  public int readSamples(int handle, short[] pOut, int bufferSize) { return com.tortavio.songstudio.NativeEngine.i(this, "NativeRealTimeEchoMerger.readSamples", handle, pOut, bufferSize); }

  @Override
  public int readSamples(short[] pOut) {
    // The full array length is the request size, so the caller sets it by sizing pOut. A null
    // array throws NullPointerException before anything is forwarded.
    return readSamples(handle, pOut, pOut.length);
  }

  @Override
  public void removePlaySingChorusTrack(PlaySingChorusTrack track) {
    removePlaySingChorusTrackNative(handle, track);
  }

  public void removePlaySingChorusTrackNative(int handle, PlaySingChorusTrack track) { com.tortavio.songstudio.NativeEngine.v(this, "NativeRealTimeEchoMerger.removePlaySingChorusTrackNative", handle, track); }

  @Override
  public int seekTo(int openTimeMs) {
    return seekTo(handle, openTimeMs);
  }

  public int seekTo(int handle, int openTimeMs) { return com.tortavio.songstudio.NativeEngine.i(this, "NativeRealTimeEchoMerger.seekTo", handle, openTimeMs); }

  public void setAudioEffect(int handle, AudioEffect audioEffect) { com.tortavio.songstudio.NativeEngine.v(this, "NativeRealTimeEchoMerger.setAudioEffect", handle, audioEffect); }

  @Override
  public void setAudioEffect(AudioEffect audioEffect) {
    // A null effect is ignored rather than forwarded. Otherwise the AudioInfo from the last init
    // is attached first; before init that info is null.
    if (audioEffect != null) {
      audioEffect.setAudioInfo(audioInfo);
      setAudioEffect(handle, audioEffect);
    }
  }

  @Override
  public void stopReadSamples() {
    stopReadSamples(handle);
  }

  public void stopReadSamples(int handle) { com.tortavio.songstudio.NativeEngine.v(this, "NativeRealTimeEchoMerger.stopReadSamples", handle); }

  @Override
  public void updatePlaySingChorusTrack(PlaySingChorusTrack track) {
    updatePlaySingChorusTrackNative(handle, track);
  }

  public void updatePlaySingChorusTrackNative(int handle, PlaySingChorusTrack track) { com.tortavio.songstudio.NativeEngine.v(this, "NativeRealTimeEchoMerger.updatePlaySingChorusTrackNative", handle, track); }

  public void usePitchCorrection(int handle, boolean enable) { com.tortavio.songstudio.NativeEngine.v(this, "NativeRealTimeEchoMerger.usePitchCorrection", handle, enable); }

  public void usePitchCorrectionWav(Boolean enable) {
    // enable is unboxed here, so passing null throws NullPointerException.
    usePitchCorrection(handle, enable);
  }

}
