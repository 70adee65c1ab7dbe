/*
 * Requests lasting audio focus for the music stream from the app context's audio manager, passing
 * no listener, so later focus changes are not reported back.
 */
package com.obtara.common.res.utils;

import android.content.Context;
import android.media.AudioManager;

import com.jess.arms.utils.ArmsUtils;

public class AudioFocusUtils {

  public static void requestAudioFocus3() {
    AudioManager audioManager = (AudioManager) ArmsUtils.getContext()
        .getSystemService(Context.AUDIO_SERVICE);
    audioManager
        .requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
  }
}
