/*
 * Holds a display title and an opaque payload object; only the title can be read back.
 */
package com.obtara.common.sdk.player;

import com.meituan.robust.ChangeQuickRedirect;

public class PlayListItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String title;
    private Object data;

    public PlayListItem(String title, Object data) {
        this.title = title;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }
}
