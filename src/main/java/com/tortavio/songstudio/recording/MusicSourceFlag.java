/*
 * Declares three music-source constants plus a hot-patch redirect hook.
 */
package com.tortavio.songstudio.recording;

import com.meituan.robust.ChangeQuickRedirect;

public enum MusicSourceFlag {
    accompany,
    original,
    smartGuide;
    public static ChangeQuickRedirect changeQuickRedirect;

}
