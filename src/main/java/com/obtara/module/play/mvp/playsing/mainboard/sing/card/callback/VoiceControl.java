/*
 * Single-method callback through which a voice toggle is routed.
 */
package com.obtara.module.play.mvp.playsing.mainboard.sing.card.callback;

public interface VoiceControl {
    void playOrStopVoice();
}
