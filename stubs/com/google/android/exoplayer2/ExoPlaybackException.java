package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's ExoPlaybackException (the ExoPlayer library is not served): the error a
 * player reports when playback fails.
 */
public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    public ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    /** The renderer's exception; only for TYPE_RENDERER. */
    public Exception getRendererException() {
        if (type != TYPE_RENDERER) throw new IllegalStateException();
        return (Exception) getCause();
    }
}
