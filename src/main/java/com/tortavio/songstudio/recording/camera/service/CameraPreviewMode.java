package com.tortavio.songstudio.recording.camera.service;

/**
 * The camera preview's mode that the duet recording studios take; they read none of it.
 */
public enum CameraPreviewMode {
}
