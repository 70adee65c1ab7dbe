/*
 * Offers one instance call, remux, which forwards three paths to NativeEngine and returns its int;
 * class initialisation first runs SongstudioInitor.loadSongstudioLibrary.
 */
package com.tortavio.songstudio.video;

import com.tortavio.songstudio.SongstudioInitor;
import com.meituan.robust.ChangeQuickRedirect;

public class VideoRemuxer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int remux(String av2yuvPath, String tracePath, String transcodeVideoOut) { return com.tortavio.songstudio.NativeEngine.i(this, "VideoRemuxer.remux", av2yuvPath, tracePath, transcodeVideoOut); }

    static {
        SongstudioInitor.loadSongstudioLibrary();
    }
}
