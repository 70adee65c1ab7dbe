/*
 * Card listing upload tasks, with its feed type fixed at IUPLOAD.
 */
package com.obtara.module.claw.audiofeed.bean;

import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.claw.audiofeed.abs.AbsCardBean;

import java.util.List;

public class UploadInfo extends AbsCardBean {
    private static final long serialVersionUID = 2627312104867651559L;
    /**
     * Wildcard list: callers can read elements as UploadTask but cannot add to it through this
     * type.
     */
    private List<? extends UploadTask> mixUploadTasks;

    public List<? extends UploadTask> getMixUploadTasks() {
        return mixUploadTasks;
    }

    public void setMixUploadTasks(List<? extends UploadTask> mixUploadTasks) {
        this.mixUploadTasks = mixUploadTasks;
    }

    @Override
    public int getFeedType() {
        return IUPLOAD;
    }
}
