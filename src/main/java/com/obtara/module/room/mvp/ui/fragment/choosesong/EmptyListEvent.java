/*
 * Event object carrying one flag for whether the song list is empty; the flag stays false unless
 * setEmpty(true) is called.
 */
package com.obtara.module.room.mvp.ui.fragment.choosesong;

import com.meituan.robust.ChangeQuickRedirect;

public class EmptyListEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    private boolean empty;
}
