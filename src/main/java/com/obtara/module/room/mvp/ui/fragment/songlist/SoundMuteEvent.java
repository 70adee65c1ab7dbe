package com.obtara.module.room.mvp.ui.fragment.songlist;

/** Turns the room's sound effects off or on. */
public class SoundMuteEvent {
    private final boolean muted;

    public SoundMuteEvent(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
