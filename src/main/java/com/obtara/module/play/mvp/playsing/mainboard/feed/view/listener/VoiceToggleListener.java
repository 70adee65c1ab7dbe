/*
 * A single no-argument callback; implementers decide whether to start or stop.
 */
package com.obtara.module.play.mvp.playsing.mainboard.feed.view.listener;

/**
 * 语音的播放与停止切换
 */
public interface VoiceToggleListener {

    void playOrStopVoice();

}
