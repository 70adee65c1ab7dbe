/*
 * Base for the mix steps of an upload. It holds the work uploader that supplies the record and
 * files, an encoding bitrate of 2,500,000 that subclasses pass to the processor, and a cancelled
 * flag that the pollers read on each loop and setCancelled writes.
 */
package com.obtara.module.play.mix;

import com.obtara.module.play.mix.upload.PlayWorkUploader;
import com.obtara.module.upload.task.TaskCancelHelper;
import com.obtara.module.upload.task.UploadTask;

public abstract class MixTask implements UploadTask {

    protected PlayWorkUploader recordSource;

    protected int bitrate = 2500 * 1000;
    protected boolean cancelled;

    public MixTask(PlayWorkUploader recordSource) {
        this.recordSource = recordSource;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void cancel() {
        TaskCancelHelper.cancel(this);
    }

}
