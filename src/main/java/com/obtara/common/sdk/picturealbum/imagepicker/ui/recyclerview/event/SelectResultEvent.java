/*
 * Carries an action string for events about picked images, read back through its getter.
 */
package com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview.event;

import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;

public class SelectResultEvent {

    private String action;

    public SelectResultEvent(ImageBean item,String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
