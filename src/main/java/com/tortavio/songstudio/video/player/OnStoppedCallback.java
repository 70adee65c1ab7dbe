package com.tortavio.songstudio.video.player;

/**
 * Told once a preview player's native stop has returned.
 */
public interface OnStoppedCallback {

    void onStopped();
}
