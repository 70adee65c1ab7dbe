/*
 * Six record and preview modes, two of them duet variants, with no data attached.
 */
package com.tortavio.record.model;

import com.meituan.robust.ChangeQuickRedirect;

public enum RecordModel {
    COMMON_PREVIEW_MODEL,
    COMMON_RECORD_MODEL,
    MOVIE_RECORD_MODEL,
    CAMERA_PREVIEW_MODEL,
    MOVIE_DUET_RECORD_MODEL,
    CAMERA_DUET_PREVIEW_MODEL;
    
    public static ChangeQuickRedirect changeQuickRedirect;
}
