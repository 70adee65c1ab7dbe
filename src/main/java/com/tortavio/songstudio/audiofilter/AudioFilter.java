/*
 * Loading the class first loads the songstudio library; doFilter then forwards both PCM paths to
 * NativeEngine.v.
 */
package com.tortavio.songstudio.audiofilter;

import com.tortavio.songstudio.SongstudioInitor;
import com.meituan.robust.ChangeQuickRedirect;

public class AudioFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, at class initialization, so it always runs before any doFilter call.
        SongstudioInitor.loadSongstudioLibrary();
    }

    public void doFilter(String originPcmPath,String resultPcmPath) { com.tortavio.songstudio.NativeEngine.v(this, "AudioFilter.doFilter", originPcmPath, resultPcmPath); }
}
