package com.tortavio.songstudio.player;

import android.os.Handler;

import com.tortavio.songstudio.audioeffect.AudioEffect;

/**
 * A player controller of the engine (accompaniment, echo, PCM, alignment, voice messages). Each
 * controller implements the operations its player has; the others do nothing.
 */
public interface IPlayerController {
    default boolean setAudioDataSource() {
        return false;
    }

    default void prepare() {
    }

    default void play() {
    }

    default void pause() {
    }

    default void restart() {
    }

    default void stop() {
    }

    default void release() {
    }

    default void destroy() {
    }

    default boolean isPlaying() {
        return false;
    }

    default int getPlayerCurrentTime() {
        return 0;
    }

    default int getPlayerDuration() {
        return 0;
    }

    default void seekToPosition(float percent) {
    }

    default void setHandler(Handler handler) {
    }

    default void setAudioEffect(AudioEffect audioEffect) {
    }

    default void moveAudioTrack(float timeMills) {
    }

    default void mergeMusic() {
    }
}
