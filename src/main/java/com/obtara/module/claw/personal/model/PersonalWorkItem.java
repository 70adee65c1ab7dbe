/*
 * One entry in the user's works list, which carries either a PlaySnapshot draft or a FeedWorkInfo
 * work. The type field is meant to hold DRAFT_TYPE or NORMAL_TYPE, and all three fields are set
 * through setters.
 */
package com.obtara.module.claw.personal.model;

import com.obtara.common.service.play.bean.PlaySnapshot;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;

import java.io.Serializable;

public class PersonalWorkItem implements Serializable {

    private static final long serialVersionUID = 6613431168534178601L;
    public static final int DRAFT_TYPE = 0;
    public static final int NORMAL_TYPE = 1;

    private PlaySnapshot recordDraftBean;
    /**
     * An int field starts at 0, so an item whose type was never set reads as DRAFT_TYPE.
     */
    private int type;
    private FeedWorkInfo workInfo;

    public PlaySnapshot getRecordDraftBean() {
        return recordDraftBean;
    }

    public int getType() {
        return type;
    }

    public FeedWorkInfo getWorkInfo() {
        return workInfo;
    }

    public void setRecordDraftBean(PlaySnapshot recordDraftBean) {
        this.recordDraftBean = recordDraftBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWorkInfo(FeedWorkInfo workInfo) {
        this.workInfo = workInfo;
    }
}
