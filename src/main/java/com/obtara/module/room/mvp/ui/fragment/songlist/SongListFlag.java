/*
 * Holds one boolean that is set only through a constructor and read through isEnabled; there is no
 * setter.
 */
package com.obtara.module.room.mvp.ui.fragment.songlist;

import com.meituan.robust.ChangeQuickRedirect;

public class SongListFlag {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean enabled;

    /**
     * Leaves enabled at Java's default, false.
     */
    public SongListFlag() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SongListFlag(boolean enabled) {

        this.enabled = enabled;
    }
}
