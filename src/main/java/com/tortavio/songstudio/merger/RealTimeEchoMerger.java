package com.tortavio.songstudio.merger;

import com.tortavio.songstudio.audioeffect.AudioEffect;

/**
 * Mixes the recorded voice with the accompaniment: sample by sample for the listening player
 * (readSamples/seekTo) and, with mergeMusic, into the output file of the MergeMusicInfo.
 */
public interface RealTimeEchoMerger {
    int init(MergeMusicInfo mergeMusicInfo, int offsetWhenStart, int durationTime);

    boolean checkAudioFile(String filepath);

    int getByteCountPerSecond();

    int getTotalTimeMills();

    int readSamples(short[] buffer);

    void stopReadSamples();

    int seekTo(int startTimeMills);

    void setAudioEffect(AudioEffect audioEffect);

    void moveAudioTrack(float xOffset);

    void addPlaySingChorusTrack(PlaySingChorusTrack track);

    void removePlaySingChorusTrack(PlaySingChorusTrack track);

    void updatePlaySingChorusTrack(PlaySingChorusTrack track);

    void mergeMusic();

    int getMergeProgress();

    void destory();
}
