package com.google.android.exoplayer2.mediacodec;

/** Stand-in for ExoPlayer's MediaCodecRenderer (the library is not served): its decoder error. */
public abstract class MediaCodecRenderer {
    /**
     * Has no decoderName or diagnosticInfo, unlike ExoPlayer's class.
     */
    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;

        public DecoderInitializationException(String message, Throwable cause, String mimeType,
                                              boolean secureDecoderRequired) {
            super(message, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
        }
    }
}
