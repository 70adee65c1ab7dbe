package com.tortavio.songstudio.player.vivo.accompany;

import com.tortavio.songstudio.player.accompany.NativeMp3Player;

/** The accompaniment player on vivo phones, which may hand playback to vivo's audio hardware. */
public class VIVONativeMp3Player extends NativeMp3Player {
    private boolean vivoHardware;

    public void setVivoHardware(boolean vivoHardware) {
        this.vivoHardware = vivoHardware;
    }

    public boolean isVivoHardware() {
        return vivoHardware;
    }
}
