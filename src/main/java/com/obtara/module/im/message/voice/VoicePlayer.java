/*
 * Contract shared by the Ogg Speex and Opus players: play, stop, playing state, completion
 * listener, and a handler for progress messages.
 */
package com.obtara.module.im.message.voice;

import android.os.Handler;

import com.tortavio.speex.core.OnCompletionListener;

import java.io.File;

public interface VoicePlayer {

    void play(File file, boolean isLoop);

    void stop();

    boolean isPlaying();

    void setOnCompletionListener(OnCompletionListener onCompletionListener);

    void setHandler(Handler handler);

    void destroy();
}
