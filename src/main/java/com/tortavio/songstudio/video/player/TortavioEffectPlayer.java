package com.tortavio.songstudio.video.player;

import com.tortavio.songstudio.SongstudioInitor;

/** The engine's video effect player; only its device check is called. */
public class TortavioEffectPlayer {
    static {
        SongstudioInitor.loadSongstudioLibrary();
    }

    /** The device's effect-rendering performance class. */
    public static int checkDevicePerformanceFromNativeExt() { return com.tortavio.songstudio.NativeEngine.i(TortavioEffectPlayer.class, "TortavioEffectPlayer.checkDevicePerformanceFromNativeExt"); }
}
