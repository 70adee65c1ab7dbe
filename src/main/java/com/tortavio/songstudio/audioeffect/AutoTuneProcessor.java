/*
 * Passes the input and output paths, with this instance and a name tag, to NativeEngine.i and
 * returns its int result.
 */
package com.tortavio.songstudio.audioeffect;

import com.tortavio.songstudio.SongstudioInitor;
import com.meituan.robust.ChangeQuickRedirect;

public class AutoTuneProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int process(String inputPath, String outputPath) { return com.tortavio.songstudio.NativeEngine.i(this, "AutoTuneProcessor.process", inputPath, outputPath); }

    static {
        // Runs once on class initialization, so this load happens before any process call.
        SongstudioInitor.loadSongstudioLibrary();
    }
}
