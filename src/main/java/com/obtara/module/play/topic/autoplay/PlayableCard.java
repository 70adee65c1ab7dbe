/*
 * Per-card playback state and progress kept by list items, so playback can resume from the saved
 * progress.
 */
package com.obtara.module.play.topic.autoplay;

/**
 * 播放状态
 */
public interface PlayableCard {

    void setPlayState(int playState);

    void setProgress(int progress);

    int getPlayState();

    int getProgress();

    boolean isPlaying();

}
