/*
 * Base for tasks that upload without a CDN, holding the upload parameters and a cancel flag that
 * subclasses can read directly.
 */
package com.tortavio.record.uploader.task.direct;

import com.tortavio.record.uploader.task.UploadParams;
import com.obtara.module.upload.task.UploadTask;

/**
 * 无cdn，直接上传
 */
public abstract class AbstractUploadTask implements UploadTask {
    protected UploadParams uploadParams;
    protected boolean cancelled;


    /**
     * A default that is only stored here, which subclasses may read or reassign.
     */
    protected int sizeLimit = 2500000;


    public AbstractUploadTask(UploadParams uploadParams) {
        this.uploadParams = uploadParams;
    }

    @Override
    public void setCancelled(boolean cancelled){
        this.cancelled = cancelled;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
