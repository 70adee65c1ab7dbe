/*
 * Carries a list of upload tasks so that one object can pass the progress of several mixed uploads
 * at once.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.modle;

import com.obtara.common.service.upload.UploadTask;

import java.util.List;

public class ProgressUploadInfo {
    /**
     * Any list of an UploadTask subtype fits; readers can take tasks out but cannot add to it.
     */
    private List<? extends UploadTask> mixUploadTasks;

    public List<? extends UploadTask> getMixUploadTasks() {
        return mixUploadTasks;
    }

    public void setMixUploadTasks(List<? extends UploadTask> mixUploadTasks) {
        this.mixUploadTasks = mixUploadTasks;
    }
}
