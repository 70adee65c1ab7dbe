/*
 * Abstract base for mix tasks: holds the cancel flag the pollers check, the upload context and
 * shared output settings.
 */
package com.obtara.module.play.upload.task.mix;

import com.jess.arms.utils.CLog;
import com.obtara.module.play.upload.pipeline.UploadContext;

import rx.Observable;

/**
 * 合成任务
 */
public abstract class MixTask {
    protected boolean cancelled;
    protected UploadContext context;
    protected int bitRate = 2500 * 1000;
    /**
     * Subclasses multiply poll fractions by this, so merge progress fills 0 to 0.5.
     */
    public static double progressScale = 0.5;

    public MixTask(UploadContext context){this.context = context;}
    public abstract Observable<Double> mix();
    public void setCancelled(boolean cancelled){this.cancelled = cancelled;}
    public void cancel(){setCancelled(true); CLog.d("upload--MixTask", "cancel: 取消合成");}
}
