package com.tortavio.songstudio.newplayer;

/** Events of the engine's media players; each listener overrides the ones it needs. */
public abstract class CBMediaPlayerCallBack {
    public void onStopSuccess() {
    }

    public void onPlayEnd() {
    }

    /** Play position in seconds. */
    public void onPlayProgress(float progress) {
    }

    public void onMetadata() {
    }

    public void onError(int error) {
    }

    public void onFirstFrame() {
    }
}
