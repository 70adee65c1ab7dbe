package com.utils;

import android.content.Context;
import android.media.AudioManager;

import com.jess.arms.utils.ArmsUtils;

public class AudioUtils {

    public static void requestAudioFocus() {
        AudioManager audioManager = (AudioManager) ArmsUtils.getContext().getSystemService(Context.AUDIO_SERVICE);

        audioManager.requestAudioFocus(null,
                AudioManager.STREAM_MUSIC,
                // Use AUDIOFOCUS_GAIN_TRANSIENT when only requesting audio focus for a brief duration and AUDIOFOCUS_LOSS is received
                AudioManager.AUDIOFOCUS_GAIN);
    }

}
