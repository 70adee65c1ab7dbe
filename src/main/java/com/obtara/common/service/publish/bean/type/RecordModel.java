/*
 * Names six recording and preview modes as plain constants that carry no stored code or label.
 */
package com.obtara.common.service.publish.bean.type;

public enum RecordModel {
    COMMON_PREVIEW_MODEL,
    COMMON_RECORD_MODEL,
    MOVIE_RECORD_MODEL,
    CAMERA_PREVIEW_MODEL,
    MOVIE_DUET_RECORD_MODEL,
    CAMERA_DUET_PREVIEW_MODEL
}
