/*
 * Holds the state shared by the merge tasks: the PublishTask host they read the record from, a
 * cancelled flag behind UploadTask's setter and getter, and the bufferSize handed to the
 * processor.
 */
package com.tortavio.record.publish.task.mix;

import com.tortavio.record.publish.task.PublishTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.obtara.module.upload.task.UploadTask;

/**
 * 合成任务
 */
public abstract  class MixTaskBase implements UploadTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * MergeProgressOnSubscribe's polling loop reads this field directly on every pass.
     */
    protected boolean cancelled;
    protected PublishTask host;
    protected int bufferSize = 2500000;

    public MixTaskBase(PublishTask host) {
        this.host = host;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public boolean getCancelled() {
        return cancelled;
    }

}
