package com.tortavio.songstudio.recording.camera.service;

/** The preview surface does not match the size the camera was set up for. */
public class SurfaceViewMisMatchException extends Exception {
    private static final long serialVersionUID = 1L;

    public SurfaceViewMisMatchException() {
    }

    public SurfaceViewMisMatchException(String message) {
        super(message);
    }
}
