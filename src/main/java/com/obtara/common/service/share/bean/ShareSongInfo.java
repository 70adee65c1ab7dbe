/*
 * Declares the accessors a song share reads: a description, a title and the SongBase song.
 */
package com.obtara.common.service.share.bean;

import com.obtara.common.service.base.SongBase;

/**
 * @Desc 分享歌曲的信息
 */

public class ShareSongInfo {
    public String getDescription() {
        throw null;
    }

    public String getTitle() {
        throw null;
    }

    public SongBase getSong() {
        throw null;
    }
}
