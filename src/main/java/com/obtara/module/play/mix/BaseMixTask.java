/*
 * Base for mix upload tasks: it holds the uploader passed in, a cancelled flag that
 * SimpleMixProgressSource's polling loop reads, and the bit rate value. cancel delegates to
 * TaskCancelHelper with this task.
 */
package com.obtara.module.play.mix;

import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.module.play.mix.upload.PlayWorkUploader;
import com.obtara.module.upload.task.TaskCancelHelper;
import com.obtara.module.upload.task.UploadTask;

public abstract class BaseMixTask implements UploadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the bit rate argument to processMultiTrack in SimpleMixTask.
     */
    protected int bitRate = 2500000;
    protected boolean cancelled;
    protected PlayWorkUploader context;

    public BaseMixTask(PlayWorkUploader context) {
        this.context = context;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public boolean getCancelled() {
        return this.cancelled;
    }

    @Override
    public void cancel() {
        TaskCancelHelper.cancelTask(this);
    }
}
