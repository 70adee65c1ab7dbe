/*
 * Two media modes, plain audio and audio preview, with no data attached.
 */
package com.tortavio.record.model;

import com.meituan.robust.ChangeQuickRedirect;

public enum MediaModel {
    AUDIO,
    AUDIO_PREVIEW;
    
    public static ChangeQuickRedirect changeQuickRedirect;
}
