/*
 * Static entry points that take a melody or accompaniment file path, check it, and then hand it to
 * the matching private ...Native method, returning that method's result. parse, parsePlaySing,
 * isSupportAccOnset and isSupportBeat reject an empty path or a file that does not exist,
 * returning 0 or false without calling further. isSupportScored, runNetKeyDec, getChordNative and
 * initAutoMix pass their arguments straight through. runNetKeyDec stores its callback in a static
 * field, which callDecodeFromNative later reads; until a callback is stored, callDecodeFromNative
 * returns null. The static initializer loads the library when the class is first initialized.
 */
package com.tortavio.songstudio.melparser;

import android.text.TextUtils;

import com.tortavio.songstudio.SongstudioInitor;

import java.io.File;
import java.util.ArrayList;

public class MelParserUtils {

  static {
    // This runs at class initialization, so every static method below is reached only after
    // loadSongstudioLibrary has run.
    SongstudioInitor.loadSongstudioLibrary();
  }

  private static int parseNative(ArrayList<MelodyNote> dstMelodies, String midiFile,
      int sampleRate, int numChannels) { return com.tortavio.songstudio.NativeEngine.i(MelParserUtils.class, "MelParserUtils.parseNative", dstMelodies, midiFile, sampleRate, numChannels); }

  private static int parsePlaySingNative(ArrayList<KeyScale> dstMelodies, String midiFile,
      int sampleRate, int numChannels) { return com.tortavio.songstudio.NativeEngine.i(MelParserUtils.class, "MelParserUtils.parsePlaySingNative", dstMelodies, midiFile, sampleRate, numChannels); }

  /**
   * 是否支持打分
   *
   * @param midiFile         midi音译文件
   * @param highThreshold    高音阈值
   * @param inHighClipLength 高音label
   */
  private static boolean isSupportScoredNative(String midiFile, int highThreshold,
      int inHighClipLength) { return com.tortavio.songstudio.NativeEngine.z(MelParserUtils.class, "MelParserUtils.isSupportScoredNative", midiFile, highThreshold, inHighClipLength); }

  private static boolean isSupportAccOnsetNative(String accPath, int sampleRate,
      int channels) { return com.tortavio.songstudio.NativeEngine.z(MelParserUtils.class, "MelParserUtils.isSupportAccOnsetNative", accPath, sampleRate, channels); }

  private static boolean isSupportBeatNative(String accPath, int sampleRate, int channels) { return com.tortavio.songstudio.NativeEngine.z(MelParserUtils.class, "MelParserUtils.isSupportBeatNative", accPath, sampleRate, channels); }

  private static int runNetKeyDecNative(String accPath, int sampleRate, int channels) { return com.tortavio.songstudio.NativeEngine.i(MelParserUtils.class, "MelParserUtils.runNetKeyDecNative", accPath, sampleRate, channels); }

  /**
   * @param dstMelodies 乐谱的旋律
   * @param midiFile    midi音译文件
   */
  public static int parse(String midiFile,
      ArrayList<MelodyNote> dstMelodies, int sampleRate,
      int numChannels) {

    // A null or empty path returns 0 without touching dstMelodies. A 0 result can therefore mean a
    // rejected path as well as whatever parseNative returns.
    if (TextUtils.isEmpty(midiFile)) {
      return 0;
    }
    File file = new File(midiFile);
    // A path that names no existing file is also rejected with 0, before parseNative is called.
    if (!file.exists()) {
      return 0;
    }
    return parseNative(dstMelodies, midiFile, sampleRate, numChannels);
  }

  public static int parsePlaySing(String midiFile,
      ArrayList<KeyScale> dstMelodies, int sampleRate,
      int numChannels) {

    // These are the same guards as in parse: an empty path or a missing file returns 0 and leaves
    // dstMelodies as it was given.
    if (TextUtils.isEmpty(midiFile)) {
      return 0;
    }
    File file = new File(midiFile);
    if (!file.exists()) {
      return 0;
    }
    return parsePlaySingNative(dstMelodies, midiFile, sampleRate, numChannels);
  }

  /**
   * 是否支持打分
   *
   * @param midiFile         midi音译文件
   * @param minLength        最小音符的长度
   * @param inHighClipLength 高音label
   */
  public static boolean isSupportScored(String midiFile, int minLength,
      int inHighClipLength) {

    // No empty-path or existence guard is applied here. minLength goes into the parameter slot
    // that isSupportScoredNative names highThreshold.
    return isSupportScoredNative(midiFile, minLength, inHighClipLength);
  }

  /**
   * 是否支持音中转音打分
   */
  public static boolean isSupportAccOnset(String midiFile) {
    // An empty path or a missing file gives false. Otherwise the file is checked with a fixed
    // sample rate of 44100 and 1 channel, not with values from the caller.
    if (TextUtils.isEmpty(midiFile)) {
      return false;
    }
    File file = new File(midiFile);
    if (!file.exists()) {
      return false;
    }
    return isSupportAccOnsetNative(midiFile, 44100, 1);
  }

  /**
   * This uses the same guards and the same fixed 44100, mono arguments as isSupportAccOnset.
   */
  public static boolean isSupportBeat(String midiFile) {
    if (TextUtils.isEmpty(midiFile)) {
      return false;
    }
    File file = new File(midiFile);
    if (!file.exists()) {
      return false;
    }
    return isSupportBeatNative(midiFile, 44100, 1);
  }

  public static String getChordNative(String midiFile, int showChord) { return com.tortavio.songstudio.NativeEngine.o(String.class, MelParserUtils.class, "MelParserUtils.getChordNative", midiFile, showChord); }

  public interface INetDecCallBack {
    String onDecode(byte[] source, int length);
  }

  /**
   * Only runNetKeyDec writes this field, and callDecodeFromNative reads it. Because it is static,
   * the last callback passed applies to all callers, and it stays referenced after runNetKeyDec
   * returns.
   */
  private static INetDecCallBack sNetDecCallBack;

  /**
   * The field is read once into a local, so the null check and the call use the same callback. The
   * method returns null when no callback is set, or when the callback returns null or an empty
   * string.
   */
  public static String callDecodeFromNative(byte[] source, int length) {
    INetDecCallBack callBack = sNetDecCallBack;
    if (null != callBack) {
      String result = callBack.onDecode(source, length);
      if (!TextUtils.isEmpty(result)) {
        return result;
      }
    }
    return null;
  }

  public static int runNetKeyDec(String midiFile, int sampleRate, int numChannels,
      INetDecCallBack netDecCallBack) {
    // The callback is stored first, so callDecodeFromNative finds it if reached during
    // runNetKeyDecNative. It is never cleared afterward.
    sNetDecCallBack = netDecCallBack;
    return runNetKeyDecNative(midiFile, sampleRate, numChannels);
  }

  private static void updateMelpInfo(String audITandtPath, String engine,
      int rapAudioSampleRate, int rapAudioBitrate) { com.tortavio.songstudio.NativeEngine.v(MelParserUtils.class, "MelParserUtils.updateMelpInfo", audITandtPath, engine, rapAudioSampleRate, rapAudioBitrate); }

  /**
   * 自动合成的目标音频路劲。
   *
   * @param targetAudPath 这个音频的目标是为了作为音中转音的识别
   */
  public static void initAutoMix(String targetAudPath, String engine, int rapAudioSampleRate,
      int rapAudioBitrate) {
    // No path checks are made; the four values go straight to updateMelpInfo.
    updateMelpInfo(targetAudPath, engine, rapAudioSampleRate, rapAudioBitrate);
  }
}
