/*
 * Implements every Mp3Decoder method with no effect, so it can be used wherever a decoder is
 * required without opening files or loading the Songstudio library. Each int and float method
 * returns 0, so readSamples reports no samples and the metadata calls leave the passed arrays
 * untouched.
 */
package com.tortavio.songstudio.decoder;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.MusicSourceFlag;

/**
 * 音频解码器的一个空实现。
 */
public class MockMp3Decoder implements Mp3Decoder {
    @Override
    public int getMusicMetaByPath(String pcmBufferFilePath, float[] metaData) {
        return 0;
    }

    @Override
    public void init(String accompanyFilePath, String originSingFilePath, int sampleRate, float seekPos,
                     int channelCount, float[] metaData) {
        // do nothing
    }

    @Override
    public void init(String filepath, int sampleRate, float seekPos, int channelCount, float[] metaData) {
        // do nothing
    }

    @Override
    public int readSamples(short[] buffer, int[] timeStamp) {
        // A 0 return means no samples; buffer and timeStamp keep whatever the caller put in them.
        return 0;
    }

    @Override
    public void setMusicFromSourceFlag(MusicSourceFlag sourceFlag) {
        // nothing to do...
    }

    @Override
    public void setMusicVolume(float accompanyMusicVolume, float originVolume) {
        // nothing to do...
    }

    @Override
    public int getMusicMetaByPath(String pcmBufferFilePath, String pcmBufferFileOriginPath, float[] metaData) {
        // nothing to do...
        return 0;
    }

    @Override
    public void destory() {
        // nothing to do...
    }

    @Override
    public void initAdditionVideo(String additionFilePath, int sampleRate, float seekPos, AudioEffect ae) {
        // nothing to do...
    }

    @Override
    public void setAudioEffect(AudioEffect ae) {
        // nothing to do...
    }

    @Override
    public void initAdditionVideo(String additionFilePath, String withoutAudio, int sampleRate, float seekPos,
            float duration, AudioEffect ae) {
        // nothing to do...
    }

    @Override
    public void pauseDecode() {
        // nothing to do...
    }

    @Override
    public float seekToPosition(float time, float duration, float decodePerSec) {
        // nothing to do...
        return 0;
    }

    @Override
    public void pushSeekMusicPacketToQueue(float time, float duration, float decodePerSec) {
        // nothing to do...
    }
}
