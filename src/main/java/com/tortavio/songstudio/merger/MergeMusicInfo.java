/*
 * Serializable value object describing one mix job. It holds the accompaniment, recorded vocal and
 * output paths, the sample rate, bitrate, effect and audio info, an optional list of chorus tracks
 * and two flags. NativeRealTimeEchoMerger.init reads these values to choose its open routine.
 * isPlaySing is derived from whether the chorus track list is non-empty.
 */
package com.tortavio.songstudio.merger;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.audioeffect.AudioInfo;

import java.io.Serializable;
import java.util.List;

public class MergeMusicInfo implements Serializable {
  private String accompayPath;// 伴奏
  private String audioPath;// 录制的音频文件
  private String outputPath;// 输出文件
  private int sampleRate;// 采样率
  private AudioEffect audioEffect;//声效
  private AudioInfo audioInfo;//音频信息
  /**
   * The no-argument constructor leaves this at 128000. The full constructor overwrites it, and
   * with no setter, that constructor is the only way to change it.
   */
  private int audioBitrate = 128000;//音频码率
  /**
   * Null or empty both mean the job is not play-sing.
   */
  private List<PlaySingChorusTrack> playSingChorusTracks;

  /**
   * This is fixed so that serialized instances keep matching after compatible field changes.
   */
  private static final long serialVersionUID = -3892027430036497728L;

  /**
   * Both constructors leave this false; only setUnAccom changes it.
   */
  private boolean isUnAccom = false;

  private boolean isBluetoothPlay = false;

  /**
   * Every field keeps its default: null paths and objects, sampleRate 0, audioBitrate 128000, both
   * flags false.
   */
  public MergeMusicInfo() {
  }

  /**
   * playSingChorusTracks and the two flags are not set here, so they stay null and false until
   * their setters run.
   */
  public MergeMusicInfo(String accompayPath,
      String audioPath,
      String outputPath,
      int sampleRate,
      AudioEffect audioEffect,
      AudioInfo audioInfo,
      int audioBitrate) {
    this.accompayPath = accompayPath;
    this.audioPath = audioPath;
    this.outputPath = outputPath;
    this.sampleRate = sampleRate;
    this.audioEffect = audioEffect;
    this.audioInfo = audioInfo;
    this.audioBitrate = audioBitrate;
  }

  public String getAccompayPath() {
    return accompayPath;
  }

  public int getAudioBitrate() {
    return audioBitrate;
  }

  public AudioEffect getAudioEffect() {
    return audioEffect;
  }

  public AudioInfo getAudioInfo() {
    return audioInfo;
  }

  public String getAudioPath() {
    return audioPath;
  }

  public String getOutputPath() {
    return outputPath;
  }

  public List<PlaySingChorusTrack> getPlaySingChorusTracks() {
    return playSingChorusTracks;
  }

  public int getSampleRate() {
    return sampleRate;
  }

  public boolean isBluetoothPlay() {
    return isBluetoothPlay;
  }

  public boolean isPlaySing() {
    // An empty list gives false, the same as null.
    return playSingChorusTracks != null && !playSingChorusTracks.isEmpty();
  }

  public boolean isUnAccom() {
    return isUnAccom;
  }

  public void setAccompayPath(String accompayPath) {
    this.accompayPath = accompayPath;
  }

  public void setAudioEffect(AudioEffect audioEffect) {
    this.audioEffect = audioEffect;
  }

  public void setAudioPath(String audioPath) {
    this.audioPath = audioPath;
  }

  /**
   * Returns this so calls can be chained; the other setters return void.
   */
  public MergeMusicInfo setBluetoothPlay(boolean isBluetoothPlay) {
    this.isBluetoothPlay = isBluetoothPlay;
    return this;
  }

  public void setOutputPath(String outputPath) {
    this.outputPath = outputPath;
  }

  public void setPlaySingChorusTracks(List<PlaySingChorusTrack> playSingChorusTracks) {
    this.playSingChorusTracks = playSingChorusTracks;
  }

  public void setSampleRate(int sampleRate) {
    this.sampleRate = sampleRate;
  }

  public void setUnAccom(boolean isUnAccom) {
    this.isUnAccom = isUnAccom;
  }
}
