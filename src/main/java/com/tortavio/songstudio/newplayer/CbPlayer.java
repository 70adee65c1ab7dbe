/*
 * A static probe: getMediaInfo passes the path with no instance and returns whatever CbMediaInfo
 * the engine builds.
 */
package com.tortavio.songstudio.newplayer;

import com.tortavio.songstudio.SongstudioInitor;

/** The engine's media prober. */
public class CbPlayer {
    static {
        SongstudioInitor.loadSongstudioLibrary();
    }

    public static CbMediaInfo getMediaInfo(String path) { return com.tortavio.songstudio.NativeEngine.o(CbMediaInfo.class, null, "CbPlayer.getMediaInfo", path); }
}
