/*
 * Header card for a topic page, carrying a work count and a hot flag and reporting the
 * ITOPICHEADER feed type.
 */
package com.obtara.module.claw.topic.bean;

import com.obtara.module.claw.audiofeed.abs.AbsCardBean;

import java.io.Serializable;

public class TopicSwitchBean extends AbsCardBean implements Serializable {
    private int workNum;
    /* 是否是热点 */
    private boolean isHot = true;

    public int getWorkNum() {
        return workNum;
    }

    /**
     * The flag starts as true, so a header counts as hot unless setHot(false) is called.
     */
    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }

    @Override
    public int getFeedType() {
        return ITOPICHEADER;
    }
}
