/*
 * Contract for a play-sing player that the rest of the program drives without depending on the
 * engine class behind it. It brings playback control, output size and surface, effects and
 * chorus-track editing together in one type, and reports events through CBMediaPlayerCallBack.
 */
package com.tortavio.songstudio.newplayer;

import android.view.Surface;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;

/** The player of played songs: video, audio tracks, chorus tracks and effects. */
public interface IPlaySingPlayer {
    void play();

    void pause();

    void stop();

    void release();

    void setVolume(float leftVolume, float rightVolume);

    void setLoop(boolean loop);

    void setVideoEffect(String effectName);

    /**
     * Takes both a style enum and an effect name, so an implementation receives both values to
     * choose an effect.
     */
    void setAudioEffect(AudioEffectStyleEnum audioEffectStyle, String audioEffectName);

    void setPlayWhenReady(boolean autoStart);

    void setWav(int type, String wavPath);

    void setOutputSize(int width, int height);

    int getVideoWidth();

    int getVideoHeight();

    int prepare();

    float getDuration();

    /**
     * The unit of time is fixed by the implementation, whereas moveAudioTrack states milliseconds
     * in its parameter name.
     */
    void seek(float time);

    void setOutputSurface(Surface surface);

    void addPlaySingChorusTrack(PlaySingChorusTrack chorusTrack);

    void removePlaySingChorusTrack(PlaySingChorusTrack chorusTrack);

    void updatePlaySingChorusTrack(PlaySingChorusTrack chorusTrack);

    void moveAudioTrack(float milliSecond);

    void setCallback(CBMediaPlayerCallBack callback);
}
