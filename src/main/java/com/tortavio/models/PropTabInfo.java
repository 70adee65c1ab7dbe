package com.tortavio.models;

import java.io.Serializable;

/**
 * One tab of the short-video prop panel, as resource.media.getVideoToyItem returns it: the key its
 * props are fetched with, the title, the version (a newer one than the last seen shows a red dot)
 * and whether the tab opens selected.
 */
public class PropTabInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private String name;
    private String version;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public boolean isSelected() {
        return selected;
    }
}
