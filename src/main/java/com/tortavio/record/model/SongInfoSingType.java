package com.tortavio.record.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 唱歌类型
 **/
public enum SongInfoSingType {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    SING_NORMAL,// 普通唱
    SING_SOLO_AUDIO,// 独唱音频
    SING_MV,// 独唱MV
    SING_DUET,// 普通合唱
    SING_DUET_MV;// MV合唱

    public static ChangeQuickRedirect changeQuickRedirect;
}
