/*
 * Holds the settings handed to AudioSdkEngine.nativeInitial as one mutable object: audio format,
 * which processor and analyses to run, input and output file paths, and mix and playback options.
 * Callers build it with a processor type and then set the public fields directly. SdkTestRunner,
 * for example, overwrites both analysis slots and the processor type before it initialises the
 * engine. @Keep keeps the class and its members through code shrinking.
 */
package com.telvatix.param;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.Arrays;

@Keep
public class AudioGraphProcessorParam {
    public int earLoopbackType = 0;
    public int androidApiType = 1;
    public int sampleRate = 48000;
    /**
     * At the default 48000 Hz rate, 192 frames per buffer is 4 ms of audio per buffer (192 / 48000
     * = 0.004 s).
     */
    public int framesPerBuffer = 192;
    public int channels = 1;
    public boolean useQingchangMode = false;

    public int audioProcessorType;
    public int[] audioAnalysisType;

    /**
     * Paths default to empty strings rather than null, so toString prints '' for any path that was
     * never set.
     */
    public String accPath = "";
    public String guideAudioPath = "";
    public String outAccPath = "";
    public String outVocalPath = "";
    public String zrcePath = "";
    public String melpPath = "";
    public String melcorPath = "";

    public String seriEffectConfigPath = "";
    /**
     * May stay null when no chorus track is supplied; toString then prints null.
     */
    @Nullable
    public ChorusTrackInfo chorusTrackInfo;

    public String timbreStr = "标准";
    public float accompanyVolume = 1;
    public float vocalVolume = 1;
    public int accPitchShiftLevel = 0;

    public int accPlayMode = 0;

    public boolean earLoopbackOpened = false;

    public int cutOffStartMs = 0;
    public int cutOffEndMs = 0;
    public float accTimeScale = 1.0f;
    public int useAutoAlign = 0;
    public int saveMode = 0;
    public String outWorkPath = "";
    public int scoreType = 0;

    public AudioGraphProcessorParam(int audioProcessorType) {
        this.audioProcessorType = audioProcessorType;
        // Allocates two slots, both zero until filled; code that writes indexes 0 and 1 relies on
        // this length.
        this.audioAnalysisType = new int[2];
    }

    @Override
    public String toString() {
        // Arrays.toString prints the analysis slots as content, such as [5, 2], rather than as an
        // array reference.
        return "AudioGraphProcessorParam{" +
                "audioProcessorType=" + audioProcessorType +
                ", earLoopbackType=" + earLoopbackType +
                ", androidApiType=" + androidApiType +
                ", sampleRate=" + sampleRate +
                ", framesPerBuffer=" + framesPerBuffer +
                ", channels=" + channels +
                ", useQingchangMode=" + useQingchangMode +
                ", audioAnalysisType=" + Arrays.toString(audioAnalysisType) +
                ", accPath='" + accPath + '\'' +
                ", guideAudioPath='" + guideAudioPath + '\'' +
                ", outAccPath='" + outAccPath + '\'' +
                ", outVocalPath='" + outVocalPath + '\'' +
                ", zrcePath='" + zrcePath + '\'' +
                ", melpPath='" + melpPath + '\'' +
                ", melcorPath='" + melcorPath + '\'' +
                ", seriEffectConfigPath='" + seriEffectConfigPath + '\'' +
                ", chorusTrackInfo=" + chorusTrackInfo +
                ", timbreStr='" + timbreStr + '\'' +
                ", accompanyVolume=" + accompanyVolume +
                ", vocalVolume=" + vocalVolume +
                ", accPitchShiftLevel=" + accPitchShiftLevel +
                ", accPlayMode=" + accPlayMode +
                ", earLoopbackOpened=" + earLoopbackOpened +
                ", cutOffStartMs=" + cutOffStartMs +
                ", cutOffEndMs=" + cutOffEndMs +
                ", accTimeScale=" + accTimeScale +
                ", useAutoAlign=" + useAutoAlign +
                ", saveMode=" + saveMode +
                ", outWorkPath='" + outWorkPath + '\'' +
                ", scoreType=" + scoreType +
                '}';
    }
}
