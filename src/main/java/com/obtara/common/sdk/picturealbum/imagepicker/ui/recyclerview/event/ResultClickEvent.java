package com.obtara.common.sdk.picturealbum.imagepicker.ui.recyclerview.event;

import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;

/**
 * A click in the picked-images strip; its type is the action, e.g. "delete_click".
 */
public class ResultClickEvent extends SelectResultEvent {

    public ResultClickEvent(ImageBean item, String action) {
        super(item, action);
    }

    public String getType() {
        return getAction();
    }
}
