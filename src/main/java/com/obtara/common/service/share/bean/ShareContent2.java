/*
 * Share content bean exposing a song, a title and a URL through three getters, with no instance
 * fields of its own.
 */
package com.obtara.common.service.share.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.common.service.base.SongBase;

public class ShareContent2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SongBase getSong() {
        throw null;
    }

    public String getTitle() {
        throw null;
    }

    public String getUrl() {
        throw null;
    }
}
