/*
 * Holds the settings for one audio track as a serializable value object: stream input/output kind,
 * names, source file path, frame range, volume, gain scale, delay and playback flags. Callers
 * build it with one of two constructors, may then assign the public fields directly, and read
 * values back through getters. getIoType and toString first call PatchProxy with the shared static
 * changeQuickRedirect and return its result when it reports isSupported; otherwise they run their
 * own body.
 */
package com.tortavio.songstudio.player.pcm;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * 音轨信息
 */
public class AudioTrackConfig implements Serializable {

    /**
     * Static, so all instances share it and Java serialization does not write it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constant order matters: getIoType returns the ordinal minus one, so inserting or reordering
     * constants changes every number it exposes.
     */
    public enum clawAudioStreamIOType {
        clawIOTypeInValid,
        clawIOTypeInMultiMerge,
        clawIOTypeInAudioFile,
        clawIOTypeInAudioLoop,
        clawIOTypeInAudioPcm,
        clawIOTypeOutToFile,
        clawIOTypeOutAudioPcm;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public int subTrackType;
    /**
     * Package-private, so code outside the package sees it only as the int from getIoType.
     */
    clawAudioStreamIOType ioType = clawAudioStreamIOType.clawIOTypeInValid;
    public String trackName = "chord";
    public String uniqueName = "";
    public String trackFilePath = "";
    /**
     * Both stay -1 unless a caller assigns them, because neither constructor sets them.
     */
    public long startTimeFrames = -1;
    public long endTimeFrames = -1;
    /**
     * Neither constructor sets these, so they keep 0 and 2 unless code in this package changes
     * them.
     */
    int sampleRateOut = 0;
    int channelOut = 2;
    public boolean isSubTrack; // 是否是子音轨

    public float volume = 1.0f; //默认音量
    public boolean needLoop = false;  //是否循环
    public boolean needPreDecode = false; // 播放前预先解码

    public int playStatus = 2;
    public float agcScale = 1.0f;
    public float delayOffsetMS = 0.0f; //毫秒
    public boolean fadeOutOnPress = true;

    /**
     * Instances built here, including through the longer constructor, start with needPreDecode
     * true rather than the field's default of false.
     */
    public AudioTrackConfig(clawAudioStreamIOType type, String trackName, String uniqueName, String filePath) {
        this.ioType = type;
        this.trackName = trackName;
        this.uniqueName = uniqueName;
        this.trackFilePath = filePath;
        this.needPreDecode = true;
    }

    public AudioTrackConfig(clawAudioStreamIOType type, String trackName, String uniqueName, String filePath,
                            float volume, float agcScale, float delayOffsetMS) {
        // Delegates first, so the four shared fields and needPreDecode are set before the three
        // extra values replace their defaults.
        this(type, trackName, uniqueName, filePath);
        this.volume = volume;
        this.agcScale = agcScale;
        this.delayOffsetMS = delayOffsetMS;
    }

    public float getAgcScale() {
        return agcScale;
    }

    public int getChannelOut() {
        return channelOut;
    }

    public float getDelayOffsetMS() {
        return delayOffsetMS;
    }

    public long getEndTimeFrames() {
        return endTimeFrames;
    }

    public int getIoType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4806, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // For example, clawIOTypeInValid (ordinal 0) gives -1, clawIOTypeInMultiMerge gives 0, and
        // clawIOTypeOutAudioPcm (ordinal 6) gives 5.
        return ioType.ordinal() - 1;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public int getSampleRateOut() {
        return sampleRateOut;
    }

    public long getStartTimeFrames() {
        return startTimeFrames;
    }

    public String getTrackFilePath() {
        return trackFilePath;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public float getVolume() {
        return volume;
    }

    public boolean isFadeOutOnPress() {
        return fadeOutOnPress;
    }

    public boolean isNeedLoop() {
        return needLoop;
    }

    public boolean isNeedPreDecode() {
        return needPreDecode;
    }

    @Override
    public String toString() {
        // Same proxy check as getIoType; when it is not supported, the text is built from the
        // fields directly.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4807, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "AudioTrackConfig{ioType=" + this.ioType + ", trackName='" + this.trackName + '\'' + ", uniqueName='" + this.uniqueName + '\'' + ", trackFilePath='" + this.trackFilePath + '\'' + ", startTimeFrames=" + this.startTimeFrames + ", endTimeFrames=" + this.endTimeFrames + ", volume=" + this.volume + ", needLoop=" + this.needLoop + ", needPreDecode=" + this.needPreDecode + ", playStatus=" + this.playStatus + ", agcScale=" + this.agcScale + ", delayOffsetMS=" + this.delayOffsetMS + ", fadeOutOnPress=" + this.fadeOutOnPress + ", sampleRateOut=" + this.sampleRateOut + ", channelOut=" + this.channelOut + '}';
    }
}
