/*
 * Holds one allow_speak_time value as a long, read and written through plain accessors.
 */
package com.obtara.module.im.group.bean;

import java.io.Serializable;

public class GroupResultsBean implements Serializable {

    private long allow_speak_time;

    public long getAllow_speak_time() {
        return allow_speak_time;
    }

    public void setAllow_speak_time(long allow_speak_time) {
        this.allow_speak_time = allow_speak_time;
    }
}
