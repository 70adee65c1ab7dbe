package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's DefaultLoadControl (the library is not served): keeps the buffer sizes. */
public class DefaultLoadControl implements LoadControl {
    final int minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs;

    DefaultLoadControl(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        this.minBufferMs = minBufferMs;
        this.maxBufferMs = maxBufferMs;
        this.bufferForPlaybackMs = bufferForPlaybackMs;
        this.bufferForPlaybackAfterRebufferMs = bufferForPlaybackAfterRebufferMs;
    }

    public static final class Builder {
        private int min = 15000, max = 50000, playback = 2500, rebuffer = 5000;

        /**
         * ExoPlayer checks these durations against each other (max ≥ min ≥ both playback buffers);
         * this stub stores any values unchecked.
         */
        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                                            int bufferForPlaybackAfterRebufferMs) {
            min = minBufferMs;
            max = maxBufferMs;
            playback = bufferForPlaybackMs;
            rebuffer = bufferForPlaybackAfterRebufferMs;
            return this;
        }

        public DefaultLoadControl createDefaultLoadControl() {
            return new DefaultLoadControl(min, max, playback, rebuffer);
        }
    }
}
