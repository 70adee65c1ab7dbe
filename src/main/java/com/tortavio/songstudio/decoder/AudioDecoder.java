/*
 * Loading the class first loads the songstudio library; decodeMusic then passes NativeEngine.v
 * only this instance and its method label, with no arguments.
 */
package com.tortavio.songstudio.decoder;

import com.tortavio.songstudio.SongstudioInitor;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 解码类
 */
public class AudioDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AudioDecoder() {
    }

    public void decodeMusic() { com.tortavio.songstudio.NativeEngine.v(this, "AudioDecoder.decodeMusic"); }

    static {
        // Runs once, at class initialization, so it always runs before decodeMusic.
        SongstudioInitor.loadSongstudioLibrary();
    }
}
