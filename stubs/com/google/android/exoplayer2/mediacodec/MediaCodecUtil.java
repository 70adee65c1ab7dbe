package com.google.android.exoplayer2.mediacodec;

/** Stand-in for ExoPlayer's MediaCodecUtil (the library is not served): its query error. */
public final class MediaCodecUtil {
    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }
}
