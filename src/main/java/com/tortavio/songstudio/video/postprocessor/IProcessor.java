/*
 * Declares the composition entry points a mix task calls: one for chorus works, one for
 * multi-track works, and two for play-sing works. The two play-sing calls differ only in whether
 * the visual input is a video path or a HybridSource json. The argument lists grow from the chorus
 * call to the play-sing calls, and each call ends by writing to outputPath.
 */
package com.tortavio.songstudio.video.postprocessor;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;
import com.tortavio.songstudio.model.SavingLyricChordInfo;
import com.tortavio.songstudio.newplayer.StrategyPairs;

import java.util.List;

/**
 * A work's final composition (video, voice, accompaniment, effects) into one output file. Each
 * process* call blocks until the output is written or the work is cancelled; a mix task polls
 * getMergeProgress() meanwhile.
 */
public interface IProcessor {
    void cancel();

    /** Progress of the running composition, 0..100. */
    int getMergeProgress();

    /**
     * Takes only the video, the audio, the song name and the lyric info. It has no effect,
     * track-list, volume or timing arguments.
     */
    void processChorusWork(String videoPath, String audioPath, String songName,
                           SavingLyricChordInfo lyricInfo, String outputPath);

    /**
     * Takes the same arguments as processPlaySing up to size and outputPath. It has no
     * video-effect, sound-wave or strategy-pair arguments.
     */
    void processMultiTrack(String videoPath, String audioPath, AudioEffectStyleEnum styleEnum,
                           String effectPath, float moveTimeMills, SavingLyricChordInfo lyricInfo,
                           List<PlaySingChorusTrack> vocalTracks, List<PlaySingChorusTrack> accompanyTracks,
                           String songName, String assetsPath, float accompanyVolume, float vocalVolume,
                           int delay, int size, String outputPath);

    /**
     * Extends processMultiTrack's arguments with a video effect path, a sound-wave index and path,
     * and two StrategyPairs lists, one given as chorusStrategyPairs.
     */
    void processPlaySing(String videoPath, String audioPath, AudioEffectStyleEnum styleEnum,
                         String effectPath, float moveTimeMills, SavingLyricChordInfo lyricInfo,
                         List<PlaySingChorusTrack> vocalTracks, List<PlaySingChorusTrack> accompanyTracks,
                         String songName, String assetsPath, float accompanyVolume, float vocalVolume,
                         String videoEffectPath, int soundWaveIndex, String soundWavePath, int delay,
                         int size, String outputPath, List<StrategyPairs> strategyPairs,
                         List<StrategyPairs> chorusStrategyPairs);

    /** As processPlaySing, the visual sources given as a HybridSource json. */
    void processPlaySing2(String hybridSourceJson, String audioPath, AudioEffectStyleEnum styleEnum,
                          String effectPath, float moveTimeMills, SavingLyricChordInfo lyricInfo,
                          List<PlaySingChorusTrack> vocalTracks, List<PlaySingChorusTrack> accompanyTracks,
                          String songName, String assetsPath, float accompanyVolume, float vocalVolume,
                          String videoEffectPath, int soundWaveIndex, String soundWavePath, int delay,
                          int size, String outputPath, List<StrategyPairs> strategyPairs,
                          List<StrategyPairs> chorusStrategyPairs);

    void stop();
}
