/*
 * Holds a mode, a tag list and an enabled flag, set once in the constructor and exposed only
 * through getters. The tag list is stored exactly as passed in.
 */
package com.obtara.common.service.play.bean;

import java.util.List;

public class PlaySnapshot {

    private int mode;
    private List<String> tags;
    private boolean enabled;

    public PlaySnapshot(int mode, List<String> tags, boolean enabled, int countDown) {
        this.mode = mode;
        this.tags = tags;
        this.enabled = enabled;
    }

    public int getMode() {
        return mode;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
