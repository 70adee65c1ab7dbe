/*
 * Sends two short sample arrays and two sizes to a native engine for alignment and returns its
 * integer result.
 */
package com.tortavio.songstudio.alignment;

import com.tortavio.songstudio.SongstudioInitor;
import com.meituan.robust.ChangeQuickRedirect;

public class AlignmentUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is initialized, so the library is loaded before any alignment
        // call.
        SongstudioInitor.loadSongstudioLibrary();
    }

    public int alignment(short[] hostPtr, short[] newPtr, int PCMSize, int dstSize) { return com.tortavio.songstudio.NativeEngine.i(this, "AlignmentUtil.alignment", hostPtr, newPtr, PCMSize, dstSize); }
}
