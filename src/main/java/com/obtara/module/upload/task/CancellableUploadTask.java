package com.obtara.module.upload.task;

import com.meituan.robust.ChangeQuickRedirect;

import app.upload.task.UploadTaskState;

/**
 * A upload task which is cancellable
 *
 */

public abstract class CancellableUploadTask implements UploadTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Whether this task has been cancelled
     */
    public boolean cancelled;

    // The task state is accepted but not kept
    public CancellableUploadTask(UploadTaskState taskState) {
    }

    /**
     * Only records the flag; work already running stops only if it polls getCancelled.
     */
    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Defaults to false, so a newly built task counts as not cancelled.
     */
    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public boolean getCancelled() {
        return cancelled;
    }

}
