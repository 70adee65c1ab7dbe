package com.google.android.exoplayer2.audio;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;

/** Stand-in for ExoPlayer's AudioRendererEventListener (the library is not served). */
public interface AudioRendererEventListener {
    default void onAudioEnabled(DecoderCounters counters) {}
    default void onAudioSessionId(int audioSessionId) {}
    default void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {}
    default void onAudioInputFormatChanged(Format format) {}
    default void onAudioDisabled(DecoderCounters counters) {}
}
