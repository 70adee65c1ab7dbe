/*
 * Adds to a topic a flag for whether its title should be shown, set and read through a plain
 * setter and getter.
 */
package com.obtara.module.search.bean;

import com.obtara.common.service.claw.bean.TopicInfo;

import java.io.Serializable;

public class TopicChildrenInfo extends TopicInfo implements Serializable {

    private static final long serialVersionUID = -2355986212892230893L;

    private boolean showTitle;

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
