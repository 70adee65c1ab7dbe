/*
 * Declares the decoder contract that MusicDecoder, MatchMusicDecoder and MockMp3Decoder implement:
 * metadata lookup from one or two files, opening one file or an accompaniment plus an original
 * vocal at a seek position, reading PCM into a short buffer, volume and source selection, audio
 * from an additional file, seeking, and release through destory.
 */
package com.tortavio.songstudio.decoder;

import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.recording.MusicSourceFlag;

public interface Mp3Decoder {
    int getMusicMetaByPath(String pcmBufferFilePath,float[] metaData);
    void init(String accompanyFilePath, String originSingFilePath, int sampleRate, float seekPos, int channelCount, float[] metaData);
    void init(String filepath,int sampleRate,float seekPos,int channelCount,float[]metaData);
    /**
     * The implementations here request buffer.length samples per call and return an int from the
     * read, 0 in the mock.
     */
    int readSamples(short[] buffer, int[] timeStamp);
    void setMusicFromSourceFlag(MusicSourceFlag sourceFlag);
    void setMusicVolume( float accompanyMusicVolume, float originVolume);
    int getMusicMetaByPath(String pcmBufferFilePath, String pcmBufferFileOriginPath, float[] metaData);
    void destory();
    void initAdditionVideo(String additionFilePath, int sampleRate, float seekPos, AudioEffect ae);
    void setAudioEffect(AudioEffect ae);
    void initAdditionVideo(String additionFilePath, String withoutAudio, int sampleRate, float seekPos, float speedSpeed, AudioEffect ae);
    void pauseDecode();
    float seekToPosition(float time, float duration, float decodePerSec);
    void pushSeekMusicPacketToQueue(float time, float duration, float decodePerSec);
}
