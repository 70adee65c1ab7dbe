/*
 * Abstract upload task that stores the cancel flag in a public field behind setCancelled and
 * isCancelled. Subclasses still implement begin and cancel.
 */
package com.obtara.module.upload.task;

import app.upload.task.UploadTaskState;

/**
 * 描述： 任务基类.
 */

public abstract class BaseUploadTask implements UploadTask{


    //if task is cancelled or not
    public boolean cancelled;

    public BaseUploadTask(UploadTaskState status) {
    }


    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
