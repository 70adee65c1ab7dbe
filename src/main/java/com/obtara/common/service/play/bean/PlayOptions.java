/*
 * Carries a play option's type code, tag list and enabled flag, set once through the constructor
 * and read back through getters with no setters.
 */
package com.obtara.common.service.play.bean;

import java.util.List;

public class PlayOptions {

    private int type;

    private List<String> tags;

    private boolean enabled;

    public PlayOptions(int type, List<String> tags, boolean enabled, int iconRes) {
        this.type = type;
        this.tags = tags;
        this.enabled = enabled;
    }

    public int getType() {
        return type;
    }

    public List<String> getTags() {
        return tags;
    }


    public boolean isEnabled() {
        return enabled;
    }
}
